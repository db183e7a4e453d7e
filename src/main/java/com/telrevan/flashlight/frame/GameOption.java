/*
 * Stores the run count and the rate-message flag in a fixed binary order: two constant true flags,
 * the int count, then the boolean. load reads the same order. Any IOException is swallowed, so
 * fields read so far stay set and the rest stay unchanged.
 */
package com.telrevan.flashlight.frame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GameOption {
	public int		m_app_run_count = 0;
	public boolean	m_rate_message_show = false;
	
	public GameOption() {
		reset_to_default();
	}
	
	/**
	 * This is empty, so a new instance keeps the field initialisers: count 0 and rate message off.
	 */
	public void reset_to_default() {
	}
	
	public void save(DataOutputStream out) {
		// Two unused flags kept in the stored layout
		boolean sound_is_on	= true;
		boolean gyro_is_on	= true;
		
		try {
			out.writeBoolean(sound_is_on);
			out.writeBoolean(gyro_is_on);
			out.writeInt(m_app_run_count);
			out.writeBoolean(m_rate_message_show);
		} catch (IOException e) {}
	}
	
	public void load(DataInputStream in) {
		try {
			// Skip the two unused flags
			in.readBoolean();
			in.readBoolean();
			m_app_run_count = in.readInt();
			m_rate_message_show = in.readBoolean();
		} catch (IOException e) {}
	}
}
