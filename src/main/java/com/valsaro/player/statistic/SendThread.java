/*
 * Drains saved log files on a background thread, newest first, until none are left, the network
 * stays down or sends keep failing. Each pass picks a file, finds its channel by suffix, reads its
 * URLs and sends each one. The file is then deleted and any failed URLs are written back to the
 * same path. count holds consecutive send failures across files, and three in a row end the loop.
 */
package com.valsaro.player.statistic;

import com.valsaro.player.statistic.channel.LogChannel;
import com.valsaro.player.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class SendThread extends Thread {

    final LogService service;

    public SendThread(LogService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        int count = 0;
        while (true) {
            if (!service.waitForNetwork()) {
                service.counters.reportStatistics("无网");
                break;
            }
            File file = service.getFileToSend();
            // No file left: finish() reports and removes queued start messages, and it returns
            // false, so the loop ends here.
            if (file == null) {
                if (finish()) {
                    continue;
                } else {
                    break;
                }
            }
            LogChannel channel = service.getChannelForFile(file);
            // A file whose suffix matches no channel stops the loop without being deleted, so it
            // is picked again next run while it is still the newest.
            if (channel == null) {
                break;
            }
            List<String> list = null;
            try {
                list = channel.readItems(file);
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
            if (list == null || list.isEmpty()) {
                boolean result = file.delete();
                Logger.info("LogService", "read null items, and delete file "
                        + (result ? "success" : "fail"));
                continue;
            }
            List<String> retry = new ArrayList<String>();
            for (String url : list) {
                if (!service.sendUrl(url)) {
                    retry.add(url);
                    count++;
                } else {
                    service.counters.incSent();
                    count = 0; // reset fail counter
                }
            }
            // The file is deleted before the retries are written to the same path, so unsent URLs
            // survive only if writeItems succeeds.
            boolean result = file.delete();
            Logger.info("LogService", "after sending, delete file:"
                    + file.getAbsolutePath() + ", result:"
                    + (result ? "success" : "fail"));
            // save failed items again
            if (!retry.isEmpty()) {
                try {
                    channel.writeItems(retry, file);
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            // Example: a file of five URLs whose last three fail leaves count at 3 and stops the
            // loop, while any success in between resets it to 0.
            if (count >= 3) {
                service.counters.reportStatistics("有网，但连续失败：" + count + "次");
                break;
            }
            try {
                sleep(10);
            } catch (Exception e) {
                ;
            }
        }
        Logger.info("LogService", "Send process elapsed "
                + (System.currentTimeMillis() - start) + " ms");
    }

    private boolean finish() {
        service.counters.reportStatistics("完成");
        service.handler.removeMessages(0);
        return false;
    }
}
