/*
 * Shows a web page in a dialog with a top bar that holds a back button on the left and a close
 * button on the right, and a web container that fills the rest. The constructor used sets the
 * mode: the theme constructor makes it full screen, and the Rect constructor has onCreate size and
 * place the window from bounds. onCreate builds the views and gives each button a listener that
 * receives this dialog. onStart resumes the container and loads url every time the dialog starts,
 * and onStop pauses it.
 */
package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class GenericWebDialog extends Dialog
{
    private String url;
    /**
     * Created in onCreate, so it is null until the dialog is first created; onStart and onStop
     * depend on that having happened.
     */
    WebContainer webView;
    private boolean fullscreen = false;
    /**
     * Used only in windowed mode; the Rect constructor must get a non-null value because onCreate
     * reads its width, height, top and right.
     */
    private Rect bounds;

    public GenericWebDialog(Context context, String url, int theme)
    {
        super(context, theme);

        // The context must be an Activity or the cast throws ClassCastException; getOwnerActivity
        // later supplies it to every view built in onCreate.
        this.setOwnerActivity((Activity)context);
        this.url = url;

        fullscreen = true;
    }

    public GenericWebDialog(Context context, String url, Rect bounds)
    {
        super(context);

        this.setOwnerActivity((Activity)context);
        this.url = url;

        // With top-left gravity, the x and y set in onCreate are offsets from the screen's
        // top-left corner.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);

        getWindow().getAttributes().dimAmount = 0.0f;

        fullscreen = false;

        this.bounds = bounds;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private int min(int a, int b)
    {
        return a <= b ? a : b;
    }

    private void setButtonBackground(ImageButton button, Drawable press, Drawable up)
    {
        StateListDrawable bg = new StateListDrawable();

        // The first matching state wins, so the pressed and focused entries must come before the
        // empty state set, which matches anything and acts as the fallback.
        bg.addState(new int[] { android.R.attr.state_pressed }, press);
        bg.addState(new int[] { android.R.attr.state_focused }, press);
        bg.addState(new int[] { }, up);

        button.setBackgroundDrawable(bg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Activity a = getOwnerActivity();

        webView = new WebContainer(a);

        LinearLayout content = new LinearLayout(a);
        content.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout title = new RelativeLayout(a);

        // Side of each square title button: 86 / density, truncated, so density 2.0 gives 43; full
        // screen uses a twentieth of height / density instead, so 1920 / 3.0 / 20 gives 32.
        int titleSize = (int)(86 / ScreenInfo.density);
        if(fullscreen)
            titleSize = (int)(ScreenInfo.height / ScreenInfo.density / 20.0f);

        ImageButton button = new ImageButton(a);

        setButtonBackground(button, ResourceManager.getInstance().getDrawable("back_over.png"), ResourceManager.getInstance().getDrawable("back.png"));

        button.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(titleSize, titleSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        title.addView(button, lp);

        title.setBackgroundColor(0xFF000000);
        // View alpha applies to the whole bar, buttons included.
        title.setAlpha(0.7f);

        ImageButton closeButton = new ImageButton(a);

        setButtonBackground(closeButton, ResourceManager.getInstance().getDrawable("close_over.png"), ResourceManager.getInstance().getDrawable("close.png"));

        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

        lp = new RelativeLayout.LayoutParams(titleSize, titleSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        title.addView(closeButton, lp);

        content.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if(fullscreen)
        {
            LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // As the only weighted child, the container takes all the height left below the title
            // bar.
            wlp.weight = 100;

            content.addView(webView, wlp);
        }
        else
        {
            // The window is capped at 999x766, and its right edge lines up with bounds.right;
            // bounds (0,0,1200,900) give ww 999, wh 766, x 201, y 0.
            int ww = min(999, bounds.width()), wh = min(766, bounds.height());
            int x = bounds.right - ww;
            int y = bounds.top;

            // The container is capped at 973x680 and is 26 narrower and 86 shorter than the
            // bounds; bounds 1200x900 give 973x680, and 800x600 give 774x514.
            int vw = min(973, bounds.width() - 26);
            int vh = min(680, bounds.height() - 86);

            LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(vw, vh);
            wlp.weight = 100;

            content.addView(webView, wlp);

            WindowManager.LayoutParams lparams = this.getWindow().getAttributes();
            lparams.x = x;
            lparams.y = y;

            lparams.width = ww;
            lparams.height = wh;

            // Writing the attributes back is what moves and resizes the window.
            getWindow().setAttributes(lparams);
        }

        button.setOnClickListener(new BackClickListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));

        this.setContentView(content);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Resumed before loadUrl so the container is active when loading begins; onStop pauses it
        // again before the dialog stops.
        webView.onResume();

        webView.loadUrl(url);
    }

    @Override
    protected void onStop()
    {
        webView.onPause();

        super.onStop();
    }
}
