/*
 * Turns taps on a twelve-cell keypad grid into key codes, writing each one into the keycode field
 * of the KeyCodePerformer passed to the constructor and printing the key's label to standard
 * output.
 */
package com.fenvinix.keyboard;

import android.view.View;
import android.widget.AdapterView;

import com.fenvinix.title.KeyCodePerformer;

public class KeyboardNumber implements AdapterView.OnItemClickListener{
	private KeyCodePerformer kcp;

	public KeyboardNumber(KeyCodePerformer kcp) {
		super();
		this.kcp = kcp;
	}
	
	// Grid positions map to the phone keypad key codes (ASCII of the key label)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Positions follow keypad order: 1–9, then *, 0, #. So position 9 gives 42 for '*' and
		// position 10 gives 48 for '0'. A position outside 0–11 leaves keycode unchanged.
		if (pos == 0) {
			kcp.keycode = 49;
			System.out.println("1");
		} else if (pos == 1) {
			kcp.keycode = 50;
			System.out.println("2");
		} else if (pos == 2) {
			kcp.keycode = 51;
			System.out.println("3");
		} else if (pos == 3) {
			kcp.keycode = 52;
			System.out.println("4");
		} else if (pos == 4) {
			kcp.keycode = 53;
			System.out.println("5");
		} else if (pos == 5) {
			kcp.keycode = 54;
			System.out.println("6");
		} else if (pos == 6) {
			kcp.keycode = 55;
			System.out.println("7");
		} else if (pos == 7) {
			kcp.keycode = 56;
			System.out.println("8");
		} else if (pos == 8) {
			kcp.keycode = 57;
			System.out.println("9");
		} else if (pos == 9) {
			kcp.keycode = 42;
			System.out.println("*");
		} else if (pos == 10) {
			kcp.keycode = 48;
			System.out.println("0");
		} else if (pos == 11) {
			kcp.keycode = 35;
			System.out.println("#");
		}
	}
}
