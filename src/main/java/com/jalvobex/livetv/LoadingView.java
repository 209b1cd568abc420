/*
 * Overlay shown over the player while the stream loads, inflated from loading_view into itself.
 * VideoActivityLiveTv gives it to the player view and starts it opaque. On each buffer update it
 * switches to translucent and writes the percentage into its message.
 */
package com.jalvobex.livetv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;

public class LoadingView extends RelativeLayout {
        
    private View rootLayout;
    private TextView messageText;
    private Context context;
          
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public LoadingView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    private void initView(Context context){
    	this.context=context;
        rootLayout=View.inflate(context, R.layout.loading_view, this);
        messageText=(TextView) rootLayout.findViewById(R.id.loading_message);
    }
    
    public final void setPercent(float percent){
    	// The float is passed as a format argument to the loading_message string, so that
    	// resource's placeholder decides how it is printed.
    	messageText.setText(context.getString(R.string.loading_message, percent));
    }
    
    /**
     * Not loaded shows the overlay, loaded hides it.
     */
    public final void setLoaded(boolean isLoaded){
    	setVisibility(isLoaded ? View.GONE : View.VISIBLE);
    }
    
    /**
     * The translucent colour has partial alpha, so the video behind it stays visible; otherwise
     * the background is solid black.
     */
    public final void setTranslucent(boolean isTranslucent){
    	if(isTranslucent){
    		rootLayout.setBackgroundColor(Color.parseColor("#b0000000"));
    	}else{
    		rootLayout.setBackgroundColor(Color.parseColor("#000000"));
    	}
    }
}
