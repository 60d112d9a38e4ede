/*
 * Full-window short toast that shows a custom layout and, while visible, slides an image upward by
 * a quarter of the screen height. show sets the view, displays the toast, then starts the
 * animation. cancel stops the animation and hides the image before dismissing. Exceptions in
 * either path are printed, not rethrown.
 */
package com.teltario.musicplayer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.teltario.musicplayer.util.AnimationHelper;
import com.asusmusic.zenfone.player.minelin.R;

public class CustomToast extends Toast {
    private final Context mContext;
    private final View mCustomView;
    private final ImageView mGuessView;
    private int height;
    
    public CustomToast(Context context) {
        super(context);
        mContext = context;
        
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mCustomView = mInflater.inflate(R.layout.custom_toast, null);
		mGuessView = (ImageView) mCustomView.findViewById(R.id.img_gusture);
        
        // Filling both directions stretches the toast over the whole window.
        setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        // Height is read only once, here, and the field is never updated afterwards.
        height = CustomToast.getWindowHeight(mContext);
    }
    
	public static int getWindowHeight(Context mContext) {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
    
    @Override
	public void cancel() {
    	try {
			stopTransAnimeForGusture();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached even when stopping the animation throws, since that error is caught
		// above.
		super.cancel();
    }
    
    @Override
    public void show() {       
        try {     	
        	// The view must be set before super.show, which needs one to display.
        	setCustomView();
			super.show();
			startTransAnimeForGusture();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private void setCustomView(){
    	super.setView(mCustomView);
    }
    
    private void startTransAnimeForGusture(){
    	// Moves from y 0 to -height/4 over 1000 ms; on a 1920-pixel screen that is 480 pixels up.
    	TranslateAnimation anim = AnimationHelper.createTranslateAnimation(0, 0, 0, -height/4, 1000, true);
		mGuessView.startAnimation(anim);
		mGuessView.setVisibility(View.VISIBLE);
    }
    
    private void stopTransAnimeForGusture(){
    	mGuessView.clearAnimation();
		mGuessView.setVisibility(View.GONE);
    }



}
