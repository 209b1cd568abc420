/*
 * Lists five fixed video entries in a table, one row per entry, showing its id and path joined by
 * a hyphen, with a touch listener bound to that entry. The list and table are rebuilt on every
 * resume. After that the shared HTTP client's timeout is set and a PreloadTask is created for this
 * activity.
 */
package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class MainActivity extends Activity
{
    /**
     * Static, so every instance of the activity shares one client.
     */
    static AsyncHttpClient client = new AsyncHttpClient();

    TableLayout tableLayout;

    /**
     * Mirrors the table rows; both are emptied at the start of each resume.
     */
    ArrayList<VideoEntry> entries = new ArrayList<VideoEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.main);

        tableLayout = (TableLayout)findViewById(IdIds.main_table);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clearing first stops repeated resumes from stacking duplicate entries and rows.
        entries.clear();
        tableLayout.removeAllViews();

        VideoEntry[] videoEntries = new VideoEntry[5];

        videoEntries[0] = new VideoEntry();
        videoEntries[0].id = "2165500";
        videoEntries[0].path = "/avd/TheGirls01.mp4";

        videoEntries[1] = new VideoEntry();
        videoEntries[1].id = "2165469";
        videoEntries[1].path = "/avd/TheGirls02.mp4";

        videoEntries[2] = new VideoEntry();
        videoEntries[2].id = "2169326";
        videoEntries[2].path = "/avd/TheGirls08.mp4";

        videoEntries[3] = new VideoEntry();
        videoEntries[3].id = "2178729";
        videoEntries[3].path = "/avd/TheGirls13.mp4";

        videoEntries[4] = new VideoEntry();
        videoEntries[4].id = "2178730";
        videoEntries[4].path = "/avd/TheGirls14.mp4";

        for(int videoId = 0; videoId < videoEntries.length; ++videoId)
        {
            VideoEntry entry = videoEntries[videoId];

            entries.add(videoEntries[videoId]);

            // Inflated with no parent, then added to the table below.
            TableRow row = (TableRow)inflater.inflate(LayoutResources.main_table_row, null);

            TextView videoName = (TextView)row.findViewById(IdIds.main_table_row_id);

            videoName.setText(String.format("%s-%s", entry.id, entry.path));

            tableLayout.addView(row);

            videoName.setOnTouchListener(new VideoTouchListener(this, entry));
        }

        // AsyncHttpClient timeouts are in milliseconds, so this is five seconds; it is set again
        // on each resume.
        client.setTimeout(5000);

        new PreloadTask(this);
    }
}
