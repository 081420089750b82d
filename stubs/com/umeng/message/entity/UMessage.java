// Stand-in for umeng's UMessage: a push message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String title = "";
    public String text = "";
    public String ticker = "";
    public String img = "";
    public String after_open = "";
    public int builder_id;
    public Map<String, String> extra = new HashMap<String, String>();
}
