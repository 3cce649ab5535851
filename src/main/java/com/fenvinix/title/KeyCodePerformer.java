/*
 * Acts as the shared canvas and settings holder for the screens. The constructor loads layout,
 * credits text and gradient colours from the /set resource. It then restores volume from the
 * record store and starts the MainControl thread that runs the screens. keyPressed stores each raw
 * key code; screens poll getKeyStates, which takes and clears that code and translates it through
 * the table chosen by device. Volume lives in static fields shared by setVolume, getVolume and
 * loadVolumeFromRMS.
 */
package com.fenvinix.title;

import android.app.Activity;
import android.view.KeyEvent;

import com.fenvinix.title.sound_util.MusicPlayer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

public class KeyCodePerformer extends GameCanvas{
	/**
	 * Unified codes returned by getKeyStates. The numeric constants equal the raw key character
	 * codes, so those keys keep their value.
	 */
	public static final byte UP_PRESSED 	= -1;
	public static final byte DOWN_PRESSED 	= -2;
	public static final byte LEFT_PRESSED 	= -3;
	public static final byte RIGHT_PRESSED 	= -4;
	public static final byte FIRE_PRESSED 	= -5;
	public static final byte LEFT_SOFT 		= -6;
	public static final byte RIGHT_SOFT 	= -7;
	
	public static final byte NUM_1 	= 49;
	public static final byte NUM_2 	= 50;
	public static final byte NUM_3 	= 51;
	public static final byte NUM_4 	= 52;
	public static final byte NUM_5 	= 53;
	public static final byte NUM_6 	= 54;
	public static final byte NUM_7 	= 55;
	public static final byte NUM_8 	= 56;
	public static final byte NUM_9 	= 57;
	public static final byte NUM_0 	= 48;
	public static final byte NUM_STAR = 42;
	public static final byte NUM_OTHER = 35;
	public boolean skipLogo = false;
	
	
	public static volatile boolean isPause = false;//暫停
	public static boolean GF = false;
	static int volume = 100;
	static boolean musicEnable = true;
	static String rmsName = "sh_RMS";
	/**
	 * Logical screen size, static so every screen reads one value; readSet may replace it.
	 */
	public static int DEFAULT_WIDTH = 240;
	public static int DEFAULT_HEIGHT = 320;
	//注入key的緩衝值
	public int keycode;
	//鍵盤設定值///////////
	private int device = 0;
	
	public static MusicPlayer mp;
	
	public String[] linkArr = {"DEFAULT"};
	public String[] staffArr = new String[]{"DEFAULT"};
	
	public int mupr = 0xa2;
	public int mupg = 0x47;
	public int mupb = 0x10;
	public int mdownr = 0x1d;
	public int mdowng = 0x0e;
	public int mdownb = 0x06;
	
	public String[] gameName;
	public String[] gameInfo;
	
	public KeyCodePerformer(Activity ac) {
		super(ac);
		readSet();
		loadVolumeFromRMS();
		// MainControl's constructor reads skipLogo, so readSet must run first.
		new MainControl(this).start();
	}
	
	public void readSet(){
		// Read order: boolean skipLogo, int device, int width, int height, then a count and that
		// many UTF strings for linkArr, the same for staffArr, then six ints for the top and
		// bottom gradient RGB. A missing resource keeps the defaults. An IOException part way
		// leaves the fields already read at their new values.
		InputStream is = this.getClass().getResourceAsStream("/set");
		if(is!=null){
			DataInputStream dis = new DataInputStream(is);
			try {
				skipLogo = dis.readBoolean();
				device = dis.readInt();
				DEFAULT_WIDTH = dis.readInt();
				DEFAULT_HEIGHT = dis.readInt();
				int tempInt = dis.readInt();
				linkArr = new String[tempInt];
				for(int a=0;a<tempInt;a++){
					linkArr[a] = dis.readUTF();
				}
				tempInt = dis.readInt();
				staffArr = new String[tempInt];
				for(int a=0;a<tempInt;a++){
					staffArr[a] = dis.readUTF();
				}
				
				mupr = dis.readInt();
				mupg = dis.readInt();
				mupb = dis.readInt();
				mdownr = dis.readInt();
				mdowng = dis.readInt();
				mdownb = dis.readInt();
				
				is.close();
				
				dis.close();
			} catch (IOException e) {
				System.err.println("read screen size error!!");
				e.printStackTrace();
			}
		}
	}
	
	public void resetKeyCode(){
		keycode = 0;
	}
	
	int wait = 0;
	/**
	 * Returns false when wait was zero and true on later calls. A pending key resets wait to zero,
	 * so the next call returns false again.
	 */
	public boolean waitKey(){
		boolean re = false;
		if(wait++ > 0){
			if(keycode != 0){
				wait = 0;
			}
			re = true;
		}
		return re;
	}
	/**
	 * 取按鍵值，依裝置設定換算成統一的按鍵碼
	 */
	@Override
	public int getKeyStates(){
		int temp = keycode;
		keycode = 0;
		// When waitKey returns false, or no entry matches, the raw code is returned unchanged. The
		// tables differ by device: raw -6 becomes DOWN_PRESSED with device 1 but LEFT_SOFT with
		// device 0.
		if(waitKey()){
			if(device == 0){
				switch(temp){
				case -6:
					return LEFT_SOFT;
				case -7:
					return RIGHT_SOFT;
				case -1:
					return UP_PRESSED;
				case -2:
					return DOWN_PRESSED;
				case -3:
					return LEFT_PRESSED;
				case -4:
					return RIGHT_PRESSED;
				case -5:
					return FIRE_PRESSED;
				}
			}else if(device == 1){
				switch(temp){
				case -21://-6
					return LEFT_SOFT;
				case -22://-7
					return RIGHT_SOFT;
				case -1:
					return UP_PRESSED;
				case -6://-2
					return DOWN_PRESSED;
				case -2://-3
					return LEFT_PRESSED;
				case -5:
					return RIGHT_PRESSED;
				case -20://-5
					return FIRE_PRESSED;
				}
			}else if(device == 2){
				switch(temp){
				case -21:
					return LEFT_SOFT;
				case -22:
					return RIGHT_SOFT;
				case -1:
					return UP_PRESSED;
				case -2:
					return DOWN_PRESSED;
				case -3:
					return LEFT_PRESSED;
				case -4:
					return RIGHT_PRESSED;
				case -5:
					return FIRE_PRESSED;
				}
			}else if(device == 3){
				switch(temp){
				case -7:
					return LEFT_SOFT;
				case -6:
					return RIGHT_SOFT;
				case -1:
					return UP_PRESSED;
				case -2:
					return DOWN_PRESSED;
				case -3:
					return LEFT_PRESSED;
				case -4:
					return RIGHT_PRESSED;
				case -5:
					return FIRE_PRESSED;
				}
			}else if(device == 4){
				switch(temp){
				case -10:
					return LEFT_SOFT;
				case -11:
					return RIGHT_SOFT;
				case -1:
					return UP_PRESSED;
				case -2:
					return DOWN_PRESSED;
				case -3:
					return LEFT_PRESSED;
				case -4:
					return RIGHT_PRESSED;
				case -5:
					return FIRE_PRESSED;
				}
			}
			switch(temp){
			case 49:
				return NUM_1;
			case 50:
				return NUM_2;
			case 51:
				return NUM_3;
			case 52:
				return NUM_4;
			case 53:
				return NUM_5;
			case 54:
				return NUM_6;
			case 55:
				return NUM_7;
			case 56:
				return NUM_8;
			case 57:
				return NUM_9;
			case 48:
				return NUM_0;
			case 35:
				return NUM_OTHER;
			case 42:
				return NUM_STAR;
			}
		}
		return temp;
	}
	
	protected void keyPressed(int keycode) {
		this.keycode = keycode;
	}
	
	protected void keyRepeated(int keycode) {
		keyPressed(keycode);
	}
	
	/**
	 * Accepts 0 to 100: 0 turns music off, any other value in range turns it on. An out-of-range
	 * value changes nothing and returns false.
	 */
	public static boolean setVolume(int vol){
		boolean re = true;
		if(vol<=100 && vol>=0){
			volume = vol;
			if(vol == 0){
				musicEnable = false;
			}else{
				musicEnable = true;
			}
		}else{
			re = false;
		}
		return re;
	}
	
	public static float getVolume(){
		float vol = 0.0f;
		// Only multiples of 20 map to a gain; any other value, such as 50, yields 0.0f.
		if(volume == 100){
			vol = 1.0f;
		}else if(volume == 80){
			vol = 0.8f;
		}else if(volume == 60){
			vol = 0.6f;
		}else if(volume == 40){
			vol = 0.4f;
		}else if(volume == 20){
			vol = 0.2f;
		}else if(volume == 0){
			vol = 0.0f;
		}
		return vol;
	}
	
	public void loadVolumeFromRMS(){
		try{
			// Record 1 holds an int volume followed by a boolean music flag. If openRSAnyway
			// returns null, the call on rs throws and the catch prints it.
			RecordStore rs = openRSAnyway(rmsName);
			if(rs.getNumRecords() > 0){
				byte data[] = rs.getRecord(1);
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis=new DataInputStream(bis);
				volume = dis.readInt();
				if(volume > 100 || volume < 0){
					volume = 100;
				}
				musicEnable = dis.readBoolean();
				dis.close();
				bis.close();
			}
			rs.closeRecordStore();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static boolean deleteRS(String rsname){
		boolean re = true;
		// A name longer than 32 characters is refused. Otherwise true is returned even if the
		// delete threw.
		if(rsname.length()>32){
			re = false;
		}else{
			try{
				RecordStore.deleteRecordStore(rsname);
			}catch(Exception e){
			}
		}
		return re;
	}
	
	public static RecordStore openRSAnyway(String rsname){
		RecordStore rs = null;
		if(rsname.length()>32){
			// 名稱過長，不開啟
		}else{
			try{
				// Passing true creates the store if it is absent; any failure leaves rs null.
				rs = RecordStore.openRecordStore(rsname,true);
			}catch(Exception e){
				System.err.println("Open RMS error !");
			}
		}
		return rs;
	}
	
	public static boolean findRS(){
		boolean rel = false;
		// A null list means no stores exist, which counts as not found.
		String RMS_Names[] = RecordStore.listRecordStores();
		if(RMS_Names != null){
			for(int a=0;a<RMS_Names.length ;a++){
				if(RMS_Names[a].equals(rmsName)){
					rel = true;
					break;
				}
			}
			return rel;
		}else{
			return rel;
		}
	}
	
	/**
	 * Returning false for other keys leaves them to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// 攔截返回鍵
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
