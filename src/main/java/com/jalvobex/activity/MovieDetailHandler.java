/*
 * Maps play messages on the movie detail screen to play states: code 8003 shows state 1, code 8002
 * shows state 5, and any other code is ignored.
 */
package com.jalvobex.activity;

import android.os.Handler;
import android.os.Message;

final class MovieDetailHandler extends Handler
{
  final ActMovieDetail activity;

  MovieDetailHandler(ActMovieDetail activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 8003:
    	activity.showPlayState(1);
    	break;
    	
    case 8002:
    	activity.showPlayState(5);
    	break;
    }
  }
}
