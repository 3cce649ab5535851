/*
 * Turns clicks on on-screen buttons into key codes by writing to the shared keycode field of a
 * KeyCodePerformer, which presumably reads it elsewhere. The button is chosen by its view id, 0 to
 * 7, and each branch also prints a label for that key.
 */
package com.fenvinix.keyboard;

import android.view.View;

import com.fenvinix.title.KeyCodePerformer;

public class ButtonKeyCode implements View.OnClickListener
{
	private KeyCodePerformer keyCodePerformer;
	public ButtonKeyCode(KeyCodePerformer keyCodePerformer)
	{
		this.keyCodePerformer = keyCodePerformer;
	}
	@Override
	public void onClick(View v) 
	{
		// Ids are compared with small literals, so buttons need ids 0–7 set on them. Any other id
		// does nothing.
		if(v.getId() == 0)
		{
			keyCodePerformer.keycode = -3;
			System.out.println("左");
		}
		else if(v.getId() == 1)
		{
			keyCodePerformer.keycode = -1;
			System.out.println("上");
		}
		else if(v.getId() == 2)
		{
			keyCodePerformer.keycode = -4;
			System.out.println("右");
		}
		else if(v.getId() == 3)
		{
			keyCodePerformer.keycode = -2;
			System.out.println("下");
		}
		else if(v.getId() == 4)
		{
			keyCodePerformer.keycode = -6;
			System.out.println("左軟");
		}
		else if(v.getId() == 5)
		{
			keyCodePerformer.keycode = -7;
			System.out.println("右軟");
		}
		else if(v.getId() == 6)
		{
			// Id 6 sets no key code and only toggles KeyboardButton.gv. A GONE view counts as not
			// INVISIBLE, so it becomes INVISIBLE.
			if(KeyboardButton.gv.getVisibility() == View.INVISIBLE)
				KeyboardButton.gv.setVisibility(View.VISIBLE);
			else
				KeyboardButton.gv.setVisibility(View.INVISIBLE);
				
			System.out.println("數字鍵");
		}
		else if(v.getId() == 7)
		{
			// Id 7 writes -5 and logs FIRE.
			keyCodePerformer.keycode = -5;
			System.out.println("FIRE");
		}
	}
	
}
