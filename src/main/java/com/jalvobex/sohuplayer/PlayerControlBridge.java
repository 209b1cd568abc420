package com.jalvobex.sohuplayer;

import com.jalvobex.sohuplayer.control.PlayerControls;

import java.util.List;

/**
 * Forwards each control to the shared static player. Every call does nothing while no player
 * exists, except finish, which always closes the activity.
 */
final class PlayerControlBridge implements PlayerControls {
    
    PlayerControlBridge(SohuPlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void next() {
        if(SohuPlayerActivity.player != null)
        	SohuPlayerActivity.player.next();
    }

    @Override
    public final void seekTo(int msec) {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.seekTo(msec);
    }

    @Override
    public final void previous() {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.previous();
    }

    @Override
    public final void changeDefinition(int definition) {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.changeDefinition(definition);
    }

    @Override
    public final void fastForward() {
    	// Steps by a fixed 30 in the player's own units; fastBackward uses the same amount.
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.fastForward(30);
    }

    @Override
    public final void fastBackward() {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.fastBackward(30);
    }

    @Override
    public final void togglePlayPause() {
        if (SohuPlayerActivity.player != null) {
            if (SohuPlayerActivity.player.isPlaybackState()) {
            	SohuPlayerActivity.player.pause();
            } else {
            	SohuPlayerActivity.player.play();
            }
        }
    }

    @Override
    public final List<Integer> getSupportDefinitions() {
        if (SohuPlayerActivity.player != null) {
            return SohuPlayerActivity.player.getSupportDefinitions();
        } else {
            // Callers must handle null while no player exists.
            return null;
        }
    }

    @Override
    public final int getCurrentDefinition() {
        if (SohuPlayerActivity.player != null) {
            return SohuPlayerActivity.player.getCurrentDefinition();
        } else {
            // Reports definition 1 when no player exists.
            return 1;
        }
    }

    @Override
    public final void finish() {
        activity.finish();
    }
    
    final SohuPlayerActivity activity;
}
