package com.pelbevex.assets;

/**
 * Passed to the ScreenApp constructor and kept in its public host field.
 */
public interface Host {
	void start();

	void setMode(int mode);

	void setTitle(String title);

	void setEnabled(boolean b);

	void stop();

	void setLevel(int level);

	void flush();
}
