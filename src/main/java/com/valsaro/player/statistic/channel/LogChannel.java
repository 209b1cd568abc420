package com.valsaro.player.statistic.channel;

import com.valsaro.player.statistic.LogItem;
import com.valsaro.player.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志文件通道：未发出的日志地址按行写入 <时间戳><后缀> 文件，同一目录下各通道以后缀区分。
 * 一个文件写满 itemsPerFile 条后换新文件。
 */
public abstract class LogChannel {

	private final int itemsPerFile;
	private String dir;
	private File currentFile;
	private int currentCount;
	private LogSentListener savedListener;
	private LogFailListener failListener;

	protected LogChannel(int itemsPerFile) {
		this.itemsPerFile = Math.max(1, itemsPerFile);
	}

	/** 文件后缀，带点 */
	public abstract String getSuffix();

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setSavedListener(LogSentListener listener) {
		savedListener = listener;
	}

	public void setFailListener(LogFailListener listener) {
		failListener = listener;
	}

	public synchronized void save(LogItem item) {
		try {
			File file = nextFile();
			List<String> items = new ArrayList<String>();
			items.add(item.getUrl());
			write(items, file, true);
			currentCount++;
			if (savedListener != null) {
				savedListener.onSaved();
			}
		} catch (IOException e) {
			Logger.error("LogChannel", "save failed:" + e);
			if (failListener != null) {
				failListener.onFailed();
			}
		}
	}

	private File nextFile() {
		if (currentFile == null || !currentFile.exists() || currentCount >= itemsPerFile) {
			File folder = new File(dir);
			folder.mkdirs();
			long name = System.currentTimeMillis();
			while (new File(folder, name + getSuffix()).exists()) {
				name++;
			}
			currentFile = new File(folder, name + getSuffix());
			currentCount = 0;
		}
		return currentFile;
	}

	public List<String> readItems(File file) throws IOException {
		List<String> items = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.length() > 0) {
					items.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return items;
	}

	public synchronized void writeItems(List<String> items, File file) throws IOException {
		write(items, file, false);
	}

	private static void write(List<String> items, File file, boolean append) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
		try {
			for (String item : items) {
				writer.write(item);
				writer.write('\n');
			}
		} finally {
			writer.close();
		}
	}
}
