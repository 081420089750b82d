/*
 * Builds request bodies for wallet, balance, address, region, withdrawal, order, payment,
 * password, verification-code and account-binding calls. Each public method creates a new fastjson
 * JSONObject, puts its arguments under fixed keys, and passes an ApiUrls endpoint, the body and
 * the caller's ResultCallback2 to the inherited sendSignedRequest. The class keeps no fields, so
 * calls share no state and can be made in any order, and results come back only through the
 * callback. No method checks its arguments, so nulls, zeros and negative numbers are put into the
 * body as given.
 */
package com.mirovel.forum.api;

import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.base.BaseApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;

public class ShopApi<T> extends BaseApi<T> {
    
    
    /**
     * 钱包
     * @param callback
     */
    public void loadWalletInfo(ResultCallback2<T> callback) {
        // Wallet info takes no arguments besides the callback, so the body is sent empty and the
        // endpoint alone selects the call.
        JSONObject jobj = new JSONObject();        
        sendSignedRequest(ApiUrls.WALLET_INFO, jobj, callback);
    }

    /**
     * @param page
     * @param type
     * @param callback
     */
    public void requestRewardBalance(int page, int type, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        // Each put sits in a try whose catch only prints the stack trace. If a put throws, the
        // request is still sent with whatever keys were set before the failure. The same pattern
        // repeats in every method below that fills a body.
        try {
            // requestRewardBalance and requestAssetBalance send the same keys to different endpoints.
            jobj.put("page", page);   
            jobj.put("type", type);   
        } catch (Exception e) {
            e.printStackTrace();
        }      
        // No range check happens here, so a page of 0 or a negative type is sent unchanged.
        sendSignedRequest(ApiUrls.REWARD_BALANCE, jobj, callback);
    }
    

    /**
     * @param page
     * @param type
     * @param callback
     */
    public void requestAssetBalance(int page, int type, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            jobj.put("page", page);   
            jobj.put("type", type);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.ASSET_BALANCE, jobj, callback);
    }

    /**
     * @param callback
     */
    public void loadAddresses(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
       // The address list is requested with an empty body and, unlike the balance calls, without a
       // page number.
       sendSignedRequest(ApiUrls.ADDRESS_LIST, jobj, callback);
    }

    /**
     * @param id
     * @param callback
     */
    public void loadAssetDetail(int id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // The asset is identified under the generic key "id", while the address calls use
            // "aid".
            jobj.put("id", id);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.ASSET_DETAIL, jobj, callback);
    }

    
    /**
     * @param aid
     * @param callback
     */
    public void deleteAddress(int aid, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // The same "aid" key identifies the address in updateAddress and setDefaultAddress.
            jobj.put("aid", aid);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.DELETE_ADDRESS, jobj, callback);
    }

    /**
     * @param name
     * @param mobile
     * @param provice
     * @param is_default
     * @param city
     * @param area
     * @param detail
     * @param callback
     */
    public void addAddress(String name,String mobile,String provice,int is_default,String city,String area,String detail, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // The parameter provice is written under the key "province", the same key
            // updateAddress uses. Only the map key reaches the request.
            jobj.put("name"              , name);
            jobj.put("mobile"            , mobile);
            jobj.put("province"          , provice  );
            // is_default is an int flag passed through as given, and nothing here checks how many
            // addresses are marked default.
            jobj.put("is_default"        , is_default);
            jobj.put("city"              , city  );
            jobj.put("area"              , area  );
            jobj.put("detail"            , detail  );            
        } catch (Exception e) {
            e.printStackTrace();
        }       
        
        sendSignedRequest(ApiUrls.ADD_ADDRESS, jobj, callback);
    }
    
    /**
     * 更新
     * @param aid
     * @param name
     * @param mobile
     * @param province
     * @param is_default
     * @param city
     * @param area
     * @param detail
     * @param callback
     */
    public void updateAddress(int aid, String name, String mobile, String province, int is_default, String city, String area, String detail, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // The body holds the same seven keys as addAddress plus "aid". The put calls come in a
            // different order, but that does not change which keys are sent.
            jobj.put("aid"          , aid);
            jobj.put("name"              , name);
            jobj.put("mobile"            , mobile);
            jobj.put("is_default"        , is_default);
            jobj.put("province"          , province  );
            jobj.put("city"              , city  );
            jobj.put("area"              , area  );
            jobj.put("detail"            , detail  );            
        } catch (Exception e) {
            e.printStackTrace();
        }       
        
        sendSignedRequest(ApiUrls.UPDATE_ADDRESS, jobj, callback);
    }


    /**
     * 设为默认地址
     * @param aid
     * @param callback
     */
    public void setDefaultAddress(int aid, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            jobj.put("aid", aid);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.SET_DEFAULT_ADDRESS, jobj, callback);
    }
    

    /**
     * 省份列表
     * @param callback
     */
    public void loadProvinces(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
       
        // The province list takes no filter. loadCities and loadAreas each take a single "id" in
        // the same way.
        sendSignedRequest(ApiUrls.PROVINCES, jobj, callback);
    }
    

    /**
     * 某省的城市
     * @param id
     * @param callback
     */
    public void loadCities(int id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // The parent region goes under the generic key "id", exactly as in loadAreas.
            jobj.put("id", id);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.CITIES, jobj, callback);
    }

    /**
     * 某城市的区县
     * @param id
     * @param callback
     */
    public void loadAreas(int id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            jobj.put("id", id);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.AREAS, jobj, callback);
    }

    /**
     * 提现
     * @param amt
     * @param key
     * @param callback
     */
    public void withdraw(float amt, String key, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // amt is a float and key a String, and both are put as given, with no check for zero
            // or negative amounts.
            jobj.put("amt", amt);  
            jobj.put("key", key);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.WITHDRAW, jobj, callback);
    }

    /**
     * @param page
     * @param callback
     */
    public void loadGifts(int page, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // Only the page number is sent, with no type filter, unlike the balance calls.
            jobj.put("page", page);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.GIFTS, jobj, callback);
    }
    

    /**
     * 提现信息
     * @param callback
     */
    public void loadWithdrawInfo(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
      
        sendSignedRequest(ApiUrls.WITHDRAW_INFO, jobj, callback);
    }
    
    
    /**
     * 第三方账号绑定状态
     * @param callback
     */
    public void loadBindStatus(ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
      
        // Bind status takes no arguments besides the callback, so the body stays empty, as in
        // loadWithdrawInfo.
        sendSignedRequest(ApiUrls.BIND_STATUS, jobj, callback);
    }
    
    
    /**
     * 查询订单是否已付款
     */
    public void getPayInfo(int order_id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // order_id is the only key. closeOrder and confirmOrderResult name the order with the
            // same key.
            jobj.put("order_id", order_id);  
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.CHECK_ORDER_PAYMENT, jobj, callback);
    }

    /**
     * 换钻石
     */
    public void exchangeGold(int gold, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // gold is an int count sent under "gold", and nothing here rejects zero or negative
            // values.
            jobj.put("gold", gold);
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.EXCHANGE_GOLD, jobj, callback);
    }
    
    /**
     * 提现
     * @param amount
     * @param callback
     */
    public void withdrawAmount(float amount, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // The withdrawal amount is also a float, with the same precision behaviour as in
            // withdraw.
            jobj.put("amount", amount);
        } catch (Exception e) {
            e.printStackTrace();
        }     
        // This call shares ApiUrls.WITHDRAW with withdraw. The endpoint receives either amt and
        // key, or amount alone, depending on which method the caller used.
        sendSignedRequest(ApiUrls.WITHDRAW, jobj, callback);
    }
    
    
    /**
     * 提交订单后选择付款方式 
     */
    public void pay(int order_id,int address_id, int pay_type, String password, String msg, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();   
        try {
            // Five keys make up the payment body. password and msg are Strings placed as given,
            // next to the three int ids and codes.
            jobj.put("order_id"  , order_id);
            jobj.put("address_id", address_id);                        
            jobj.put("pay_type"  , pay_type);
            jobj.put("password"  , password);       
            jobj.put("msg"       , msg);     
        } catch (Exception e) {
            e.printStackTrace();
        }     
        sendSignedRequest(ApiUrls.PAY_ORDER, jobj, callback);
    }
    

    /**
     * 更改密码
     * @param old_pwd 旧密码
     * @param new_pwd 新密码
     * @param callback
     */
    public void changePassword(String old_pwd, String new_pwd, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // No comparison between old_pwd and new_pwd is made here, so equal values are still
            // sent.
            jobj.put("old_pwd", old_pwd);  
            jobj.put("new_pwd", new_pwd);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.CHANGE_PASSWORD, jobj, callback);
    }
    
    /**
     * 重置密码
     * @param auth_code
     * @param sms_code 短信验证码
     * @param pwd 新密码
     * @param callback
     */
    public void resetPassword(String auth_code, String sms_code, String pwd, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // All three Strings are put under their own keys whatever they hold. A null value is
            // still placed in the map under its key.
            jobj.put("auth_code", auth_code);  
            jobj.put("sms_code", sms_code);  
            jobj.put("pwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.RESET_PASSWORD, jobj, callback);
    }
    

    /**
     * 验证码的验证
     * @param code
     * @param key
     * @param callback
     */
    public void verifyCode(String code, String key, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // verifyCode posts code and key to VERIFY_CODE. sendSmsCode below posts type and code
            // to VERIFY_CODE_BY_TYPE instead.
            jobj.put("code", code);  
            jobj.put("key" , key);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.VERIFY_CODE, jobj, callback);
    }
    
    
    /**
     * 验证验证码
     * @param type
     * @param code
     * @param callback
     */
    public void sendSmsCode(int type, String code, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // sendSmsCode and checkSmsCode build identical bodies and differ only in the
            // endpoint.
            jobj.put("type", type);  
            jobj.put("code" , code);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.VERIFY_CODE_BY_TYPE, jobj, callback);
    }

    /**
     * 验证验证码
     * @param type
     * @param code
     * @param callback
     */
    public void checkSmsCode(int type, String code, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("type", type);  
            jobj.put("code" , code);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.CHECK_CODE, jobj, callback);
    }
    
    /**
     * @param premieri third
     * @param type type
     * @param openid 
     * @param unionid
     * @param nickname
     * @param callback
     */
    public void bindThirdParty(int premieri, int type, String openid, String unionid, String nickname, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // openid, unionid and nickname are added as Strings after the two int values "third"
            // and "type".
            jobj.put("third" , premieri);  
            jobj.put("type"  , type);
            jobj.put("openid", openid);  
            jobj.put("unionid", unionid);
            jobj.put("nickname", nickname);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.BIND_THIRD_PARTY, jobj, callback);
    }    
    

    /**
     * 关闭订单
     * @param order_id 某笔订单的ID
     * @param callback
     */
    public void closeOrder(int order_id, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("order_id"   , order_id);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.CLOSE_ORDER, jobj, callback);
    }

 
    /**
     * 生成订单接口 
     * @param type 订单类型
     * @param item 物品ID JSON
     * @param send_type 发送方式
     * @param remark 作为 address 提交
     * @param pay_target
     * @param allow_pay_type 付款方式
     */
    public void createOrder(int type, String item, int send_type, String remark , int pay_target, int allow_pay_type, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // item is a String put as is. If it holds JSON text, it is sent as a string value, not
            // as a nested object or array.
            jobj.put("type", type );  
            jobj.put("item", item );  
            jobj.put("send_type", send_type);
            jobj.put("address"  , remark);  
            jobj.put("pay_target", pay_target );  
            jobj.put("allow_pay_type", allow_pay_type );  
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendSignedRequest(ApiUrls.CREATE_ORDER, jobj, callback);
    }
    

    /**
     * 上传文件拿到的信息提交给api
     * @param param json
     */
    public void submitRawJson(String param, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // The whole param string goes under the single key "json" as a string value and is not
            // parsed here.
            jobj.put("json", param);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.SUBMIT_RAW_JSON, jobj, callback);
    }
    

    /**
     * 支付回调
     * @param order_id 某笔订单的ID
     * @param result  支付结果
     */
    public void confirmOrderResult(int order_id, int result, ResultCallback2<T> callback) {
        JSONObject jobj = new JSONObject();
        try {
            // result is an int code passed as given, next to the order_id it applies to.
            jobj.put("order_id"   , order_id);  
            jobj.put("result"   , result);  
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        sendSignedRequest(ApiUrls.CONFIRM_ORDER_RESULT, jobj, callback);
    }
    

}
