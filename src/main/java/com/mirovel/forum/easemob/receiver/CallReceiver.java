/*
 * Handles an incoming-call broadcast by looking up the caller's profile through UserApi, then
 * opening the video or voice call screen for that caller. Nothing happens unless AppSession
 * reports a logged-in user. The lookup is asynchronous, so onReceive returns before either
 * callback runs. onSuccess hands the parsed entity to handleUserInfo, which opens the screen only
 * when ret is 0. onError opens it anyway, using the caller id as the nickname and an empty avatar.
 */
package com.mirovel.forum.easemob.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovel.forum.AppSession;
import com.mirovel.forum.activity.Chat.VideoCallActivity;
import com.mirovel.forum.activity.Chat.VoiceCallActivity;
import com.mirovel.forum.api.UserApi;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.chat.UserInfoEntity;
import com.easemob.util.EMLog;
import com.squareup.okhttp.Request;

public class CallReceiver extends BroadcastReceiver {

    /**
     * One requester is created per receiver instance and is shared by every broadcast that
     * instance handles.
     */
    private UserApi<UserInfoEntity> requester = new UserApi<>();

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Calls that arrive while logged out are dropped without showing any call screen.
        if(AppSession.getInstance().isLoggedIn()){
            // Concatenating with an empty string turns a missing extra into the text "null"
            // instead of a null reference, so from and callType are never null later on.
            final String from = ""+intent.getStringExtra("from");
            final String callType = ""+intent.getStringExtra("type");

           // The call screen normally opens after the caller's profile loads; if the request fails
           // the error is logged and the call screen opens without the profile details.
           requester.loadUserInfo(from, new ResultCallback2<UserInfoEntity>() {
               @Override
               public void onSuccess(UserInfoEntity response) {
                   handleUserInfo(response);
               }

               @Override
               public void onError(Request request, Exception e, int flag) {
                   EMLog.e("CallReceiver", "caller profile load failed: " + e);
                   // Any type other than exactly "video" opens the voice screen, and that includes
                   // a missing type that became "null".
                   Intent intent = new Intent(context, "video".equals(callType) ? VideoCallActivity.class : VoiceCallActivity.class);
                   intent.putExtra("uid",""+from);
                   intent.putExtra("isComingCall",true);
                   intent.putExtra("headimagename","");
                   intent.putExtra("nickname",""+from);
                   // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not an
                   // Activity, and starting an activity from such a context requires a new task.
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   context.startActivity(intent);
               }

               @Override
               public void onBefore(Request request) {
                   super.onBefore(request);
               }

               @Override
               public void onAfter() {
                   super.onAfter();
               }

               public void handleUserInfo(UserInfoEntity entity){
                   // When ret is not 0, nothing is shown and nothing is logged, unlike the error
                   // path, which still opens a call screen.
                   if(entity.getRet()==0){
                       String avatar = ""+entity.getData().getAvatar();
                       String username = ""+entity.getData().getUsername();
                       // The screen is chosen the same way as in onError: only "video" selects
                       // VideoCallActivity.
                       if("video".equals(callType)){
                           Intent intent = new Intent(context,VideoCallActivity.class);
                           intent.putExtra("uid",""+from);
                           intent.putExtra("isComingCall",true);
                           intent.putExtra("headimagename",""+avatar);
                           intent.putExtra("nickname",""+username);
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(intent);
                       }else{
                           Intent intent = new Intent(context,VoiceCallActivity.class);
                           intent.putExtra("uid",""+from);
                           intent.putExtra("isComingCall",true);
                           intent.putExtra("headimagename",""+avatar);
                           intent.putExtra("nickname",""+username);
                           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                           context.startActivity(intent);
                       }
                       EMLog.d("CallReceiver", "app received a incoming call");
                   }
               }
           });
        }
    }
}
