package com.mirovel.forum.chat;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.mirovel.forum.AppHost;
import com.mirovel.forum.R;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.fragment.ChatFragment;
import com.mirovel.forum.fragment.chat.ChatAllHistoryFragment;
import com.mirovel.forum.util.UserManager;

/** What the chat tests share: the chat tab, requests of other users, messages as the device receives them. */
final class Chat {

    private Chat() {
    }

    /** Sends one request through the app's own Api class as the user signed in now, and waits for its reply. */
    static void request(java.util.function.Consumer<ResultCallback2<Object>> call) {
        // The flag is an array so the anonymous callback can set it through an effectively final
        // local.
        final boolean[] done = new boolean[1];
        call.accept(new ResultCallback2<Object>() {
            @Override
            public void onAfter() {
                done[0] = true;
            }
        });
        // This waits at most 50 × 100 ms = 5 s. If no reply comes it returns quietly, so the
        // caller's own asserts must catch that.
        for (int i = 0; i < 50 && !done[0]; i++) {
            AppHost.settle(100);
        }
    }

    /** A text message that reaches this device from another user, as the chat SDK stores it. */
    static EMMessage receive(String from, String nickname, String text, int followed) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setFrom(from);
        // The message is addressed to the signed-in user, with the uid turned into a string.
        message.setTo("" + UserManager.getInstance().getUid());
        message.setAttribute("from", nickname);
        message.setAttribute("fheadimg", "");
        message.setAttribute("followed", followed);
        // The message is stored in the conversation keyed by the sender, so each sender is one row
        // of the list.
        EMChatManager.getInstance().getConversation(from).addMessage(message);
        return message;
    }

    /** Taps the chat tab, and taps it again to refresh it, as a user does; returns the conversation list. */
    static RecyclerView conversations(Activity main) {
        main.findViewById(R.id.ll_chat).performClick();
        AppHost.settle(1500);
        // The second tap refreshes the list, so messages received after the tab was built are
        // shown.
        main.findViewById(R.id.ll_chat).performClick();
        AppHost.settle(1500);
        // The conversation list is a child fragment of the chat tab, not of the activity.
        for (Fragment f : chatTab(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ChatAllHistoryFragment) {
                return shown(f.getView().findViewById(R.id.recyclerView));
            }
        }
        throw new AssertionError("no conversation list");
    }

    static ChatFragment chatTab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return (ChatFragment) f;
            }
        }
        throw new AssertionError("no chat tab");
    }

    /** A list laid out again after its data arrived. */
    @SuppressWarnings("unchecked")
    static <V extends View> V shown(View list) {
        V rv = (V) list;
        // A RecyclerView builds row views only within its laid-out size. Laying it out at 1080 ×
        // 1920 turns the rows that fit into children the searches can see; rows beyond that stay
        // unbuilt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The row of a list that shows the text. */
    static View row(ViewGroup list, String text) {
        // Only rows laid out now are searched. The first whose texts contain the text wins, so a
        // short text can match a longer row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + AppHost.texts(list));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
