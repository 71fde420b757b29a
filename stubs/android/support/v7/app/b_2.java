// Stand-in for the support library's AlertDialog: only its builder (a_2) is used, over the
// framework AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 {
    private b_2() {
    }

    public static class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        // message
        public a_2 a(int messageRes) {
            builder.setMessage(messageRes);
            return this;
        }

        // positive button
        public a_2 a(int textRes, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textRes, listener);
            return this;
        }

        // create and show
        public AlertDialog c() {
            return builder.show();
        }
    }
}
