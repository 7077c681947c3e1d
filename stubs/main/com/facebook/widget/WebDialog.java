// Stand-in for the Facebook SDK 3 web dialog (a sign-in service, not rebuilt here): it shows the
// action. Send completes, with a new request id for "apprequests"; Cancel or
// Back completes with a FacebookException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context m_context;
        private final String m_action;
        private final Bundle m_parameters;
        private OnCompleteListener m_listener;

        /**
         * The session is ignored in this stub; the SDK's dialog sends its access token.
         */
        public Builder(Context context, Session session, String action, Bundle parameters) {
            m_context = context;
            m_action = action;
            m_parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            m_listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(m_context, m_action, m_parameters, m_listener);
        }
    }

    /**
     * The parameters are ignored here; the SDK sends them in the dialog's request.
     */
    private WebDialog(Context context, String action, Bundle parameters, OnCompleteListener listener) {
        super(context);
        setTitle(action);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button send = new Button(context);
        send.setId(android.R.id.button1);
        send.setText("Send");
        send.setOnClickListener(v -> {
            Bundle values = new Bundle();
            if (action.equals("apprequests")) {
                values.putString("request", UUID.randomUUID().toString());
            }
            dismiss();
            listener.onComplete(values, null);
        });
        layout.addView(send);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        layout.addView(cancel);
        setOnCancelListener(dialog -> listener.onComplete(null, new FacebookException("The dialog was cancelled")));
        setContentView(layout);
    }
}
