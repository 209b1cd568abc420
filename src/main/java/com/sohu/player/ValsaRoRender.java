/*
 * Bridges native rendering to a drawing surface through one shared instance: resize records the
 * surface size, repaint asks the registered callback for a frame, and onNativeDrawFrame hands the
 * recorded size to native paint while rendering is enabled. Size writes and reads share the
 * object's lock, so width and height come from the same resize.
 */
package com.sohu.player;

public class ValsaRoRender {
	private static class SingletonContainer {
		static ValsaRoRender instance = new ValsaRoRender();
	}

	public static ValsaRoRender getInstance() {
		return SingletonContainer.instance;
	}

	public static final int SOHUVIDEORENDER_SUB_TYPE_NOMAL_YUV = 0;
	public static final int SOHUVIDEORENDER_SUB_TYPE_SHARPEN_YUV = 1;
	public static final int SOHUVIDEORENDER_SUB_TYPE_NOMAL_RGB = 2;
	public static final int SOHUVIDEORENDER_SUB_TYPE_SHARPEN_RGB = 3;

	/**
	 * Sets the render type.
	 * @param type Rendering parameter type.
	 * @return true: Successfully set; otherwise: false.
	 */
	static native boolean setRenderType(int type);

	public interface RenderCallback {
		public void requestRender();
	}

	private int surfaceWidth;
	private int surfaceHeight;
	private RenderCallback cb = null;
	/**
	 * Marked volatile so a value set on one thread is seen by the thread calling
	 * onNativeDrawFrame; it starts false, so nothing is painted until enableRender(true) is
	 * called.
	 */
	private volatile boolean enableRender = false;

	void enableRender(boolean enable) {
		enableRender = enable;
	}

	boolean isEnableRender() {
		return enableRender;
	}

	ValsaRoRender() {
		surfaceWidth = 0;
		surfaceHeight = 0;
		enableRender = false;
	}

	void setRenderCallback(RenderCallback cb) {
		this.cb = cb;
	}

	void resize(int width, int height) {
		synchronized (this) {
			surfaceWidth = width;
			surfaceHeight = height;
		}
	}

	void onNativeDrawFrame() {
		synchronized (this) {
			if (enableRender) {
				paint(surfaceWidth, surfaceHeight);
			}
		}
	}

	void repaint() {
		synchronized (this) {
			if (cb != null) {
				cb.requestRender();
			}
		}
	}

	static native boolean paint(int width, int height);
}
