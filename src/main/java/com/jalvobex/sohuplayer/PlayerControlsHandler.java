package com.jalvobex.sohuplayer;

import com.jalvobex.sohuplayer.control.PlayerControls;

import java.util.List;

/**
 * Forwards each control to the shared static player. Every call does nothing while no player
 * exists, except goBack, which always closes the activity. The control bar's rewind button plays
 * the next video and its pause button steps back.
 */
final class PlayerControlsHandler implements PlayerControls {
    
    PlayerControlsHandler(SohuPlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void rewind() {
        if(SohuPlayerActivity.player != null)
        	SohuPlayerActivity.player.next();
    }

    @Override
    public final void seekTo(int msec) {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.seekTo(msec);
    }

    @Override
    public final void playPrevious() {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.previous();
    }

    @Override
    public final void selectDefinition(int definition) {
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.changeDefinition(definition);
    }

    @Override
    public final void fastForward() {
    	// Steps by a fixed 30 in the player's own units; pause steps back by the same amount.
    	if(SohuPlayerActivity.player!=null)
    		SohuPlayerActivity.player.fastForward(30);
    }

    @Override
    public final void pause() {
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
    public final List<Integer> getDefinitionList() {
        if (SohuPlayerActivity.player != null) {
            return SohuPlayerActivity.player.getSupportDefinitions();
        } else {
            // Callers must handle null while no player exists.
            return null;
        }
    }

    @Override
    public final int getDefinition() {
        if (SohuPlayerActivity.player != null) {
            return SohuPlayerActivity.player.getCurrentDefinition();
        } else {
            // Reports definition 1 when no player exists.
            return 1;
        }
    }

    @Override
    public final void goBack() {
        activity.finish();
    }
    
    final SohuPlayerActivity activity;
}
