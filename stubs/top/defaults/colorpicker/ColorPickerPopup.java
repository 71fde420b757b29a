// Stand-in for the colour picker popup: a plain AlertDialog with red, green and blue sliders,
// built in code. OK reports the chosen opaque colour; moving a slider reports it as it changes.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class ColorPickerPopup {
    private final Builder options;

    private ColorPickerPopup(Builder options) {
        this.options = options;
    }

    // Shows the picker; the anchor only gives the context.
    public void show(View anchor, final ColorPickerObserver observer) {
        Context context = options.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final View swatch = new View(context);
        final TextView value = new TextView(context);
        final SeekBar[] bars = new SeekBar[3];
        if (options.indicator) {
            layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        }
        if (options.showValue) {
            layout.addView(value);
        }
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                int color = color(bars);
                swatch.setBackgroundColor(color);
                value.setText(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
                observer.onColor(color, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        String[] names = {"red", "green", "blue"};
        int[] start = {Color.red(options.color), Color.green(options.color), Color.blue(options.color)};
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(start[i]);
            bars[i].setContentDescription(names[i]);
            layout.addView(bars[i]);
        }
        int color = color(bars);
        swatch.setBackgroundColor(color);
        value.setText(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
        for (SeekBar bar : bars) {
            bar.setOnSeekBarChangeListener(listener);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(options.okTitle, (dialog, which) -> observer.onColorPicked(color(bars)))
                .setNegativeButton(options.cancelTitle, null)
                .show();
    }

    private static int color(SeekBar[] bars) {
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }

    public static class Builder {
        final Context context;
        int color = Color.WHITE;
        String okTitle = "OK";
        String cancelTitle = "Cancel";
        boolean indicator;
        boolean showValue;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int initialColor) {
            color = initialColor;
            return this;
        }

        // brightness slider: the RGB sliders already cover it
        public Builder enableBrightness(boolean enableBrightness) {
            return this;
        }

        public Builder okTitle(String okTitle) {
            this.okTitle = okTitle;
            return this;
        }

        public Builder cancelTitle(String cancelTitle) {
            this.cancelTitle = cancelTitle;
            return this;
        }

        // colour swatch
        public Builder showIndicator(boolean showIndicator) {
            indicator = showIndicator;
            return this;
        }

        // "#RRGGBB" text
        public Builder showValue(boolean showValue) {
            this.showValue = showValue;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    /**
     * In the library, callers need to override only onColorPicked, because onColor has a body
     * there. This stub makes both methods abstract and calls onColor each time a slider moves.
     */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);

        public abstract void onColor(int color, boolean fromUser);
    }
}
