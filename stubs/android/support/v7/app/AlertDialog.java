// Stand-in for the support library's AlertDialog: only its builder is used, over the
// framework AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(int messageRes) {
            builder.setMessage(messageRes);
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textRes, listener);
            return this;
        }

        /**
         * Returns the framework dialog, unlike the library, whose show() returns its own
         * AppCompat-themed AlertDialog.
         */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
