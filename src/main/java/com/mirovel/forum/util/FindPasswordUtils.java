/*
 * Handles password recovery, which the app's resources configure. A resource flag chooses between
 * a native phone-based screen and a web view that loads a configured URL.
 */
package com.mirovel.forum.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.activity.login.FindPasswordByPhoneActivity;

public class FindPasswordUtils {
    public static boolean hasFindPassword(Context context){
        // The flag is a string resource, so only the exact text "true" enables the feature.
        return context.getResources().getString(R.string.has_find_password).equals("true");
    }

    public static void openFindPassword(Context context){
        if (context.getResources().getBoolean(R.bool.need_native)) {
            Intent intent = new Intent(context, FindPasswordByPhoneActivity.class);
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", context.getResources().getString(R.string.find_password_url));
            Intent intent = new Intent(context, WebviewActivity.class);
            // This extra marks the web view as the password-recovery flow, and the bundle supplies
            // the page under the "url" key.
            intent.putExtra("type_find_password", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
