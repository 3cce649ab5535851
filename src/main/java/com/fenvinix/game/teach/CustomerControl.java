/*
 * Runs one customer in the teaching level: it puts the customer on a seat, draws them on the
 * isometric map, and keeps a heart meter that the rest of the level changes. A setCustomer...Start
 * method claims a free seat, copies its tile and draw number, and marks the seat as taken. draw
 * then paints whichever state flag is set, checked in the order shower, waiting, massage. While it
 * draws, it reads the waiter, trash and chair vectors on MainTeach and calls setHeart, which
 * clamps the meter and picks the face animation. A mood bubble plays next to the customer after
 * each change it reports.
 */
package com.fenvinix.game.teach;

import com.fenvinix.game.IntData;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

public class CustomerControl{
	KeyCodePerformer kcp;
	MainTeach mt;
	/**
	 * Tile coordinates of the claimed seat (or of the massage seat after setCustomerMassageOff),
	 * turned into screen positions by draw.
	 */
	private int X,Y;
	/**
	 * tempJump counts draw calls on which the jump sprite is on frame 2. drawNum is the claimed
	 * seat's draw number and is compared with WaitChairSeat.getDrawNum for the newspaper.
	 */
	private int tempJump,drawNum;
	/**
	 * Counts draw calls while the first show waiter is on. The shower and waiting branches share
	 * it and nothing here resets it, so the 66 and 165 triggers each fire once.
	 */
	private int tempTime;
	private NewSprite jumpSpr,customerShowerSpr,customerWaitSpr,customerFaceSpr;
	private Sprite newspaperSpr;
	private Sprite hp1Spr,hp2Spr;
	private NewSprite spaSpr,steamSpr;
	private NewSprite angrySpr,enjoySpr;
	long frameMoveDelay = 33;
	private boolean customerShowerStart,customerWaitStart,customerMassageStart,customerSteamStar;
	/**
	 * bubbleType is -1 for no bubble, 0 for angry and 1 for enjoy. tempHeartPaintTime counts
	 * draw calls while a bubble shows.
	 */
	private int bubbleType = -1,tempHeartPaintTime = -1;
	/**
	 * Meter measured in slices: one heart is hp1Spr.getWidth() slices, so setHeart keeps it
	 * between 0 and three heart widths.
	 */
	private int heartNum;

	public CustomerControl(KeyCodePerformer kcp,MainTeach mt,NewSprite jumpSpr,NewSprite customerShowerSpr,NewSprite customerWaitSpr,NewSprite customerFaceSpr,Sprite newspaperSpr,Sprite hp1Spr,Sprite hp2Spr,NewSprite spaSpr,NewSprite steamSpr,NewSprite angrySpr,NewSprite enjoySpr){
		this.kcp = kcp;
		this.mt = mt;
		this.jumpSpr = jumpSpr;
		this.customerShowerSpr = customerShowerSpr;
		this.customerWaitSpr = customerWaitSpr;
		this.customerFaceSpr = customerFaceSpr;
		this.newspaperSpr = newspaperSpr;
		this.hp1Spr = hp1Spr;
		this.hp2Spr = hp2Spr;
		this.spaSpr = spaSpr;
		this.steamSpr = steamSpr;
		this.angrySpr = angrySpr;
		this.enjoySpr = enjoySpr;
		// The shower animation takes a random sequence chosen by mt.randTime(3).
		customerShowerSpr.setFrameSequenceData(mt.randTime(3));
		// The meter starts at one heart on levels 0 and 2 and at two hearts otherwise. It is
		// assigned directly, so no face sequence is picked until the first setHeart call.
		if(mt.totalLevelNum == 0 || mt.totalLevelNum == 2){
			heartNum = hp1Spr.getWidth()*1;
		}else{
			heartNum = hp1Spr.getWidth()*2;
		}
	}

	/**
	 * Paints only the first state whose flag is set. In the shower and waiting states it also
	 * applies the mood rules and plays the bubble. Animations advance only while mt.moveOn is
	 * false.
	 */
	public void draw(Graphics g) {
		if(customerShowerStart){
			// Isometric tile-to-screen mapping; for X=3, Y=1 the position is (mapX-42+63, mapY+40)
			// = (mapX+21, mapY+40).
			customerShowerSpr.setPosition(mt.mapX-(Y+1)*21+X*21,mt.mapY+(X+Y)*10);
			customerShowerSpr.paint(g);
			// The shower loop starts only after the jump has been counted four times.
			if(!mt.moveOn && tempJump >= 4){
				customerShowerSpr.nextFrame(20);
			}
			customerFaceSpr.setPosition(mt.mapX-(Y+1)*21+X*21,mt.mapY+(X+Y)*10);
			customerFaceSpr.paint(g);
			// The jump overlay shows while tempJump is 0 to 3. It plays to its end, and each draw
			// call that lands on frame 2 adds one.
			if(tempJump <= 3){
				jumpSpr.setPosition(customerShowerSpr.getX(),customerShowerSpr.getY());
				jumpSpr.paint(g);
				if(!mt.moveOn){
					jumpSpr.nextFrameToEnd(frameMoveDelay);
					if (jumpSpr.getFrame() == 2) {
						tempJump++;
					}
				}
			}
			heartPaint(g,customerShowerSpr);
			// A shower scale value of 40 on the first scale waiter means two hearts and 60 means
			// three. The heartNum check keeps this from firing again on every frame once the value
			// is reached.
			ScaleControl sc = (ScaleControl)mt.addScaleWaiterV.elementAt(0);
			if(sc.getIsOnScale()){
				if(mt.showerScaleValue == 40){
					if(heartNum != hp1Spr.getWidth()*2){
						if(bubbleType == -1) bubbleType = 1;
						setHeart(hp1Spr.getWidth()*2);
					}
				}else if(mt.showerScaleValue == 60){
					if(heartNum != hp1Spr.getWidth()*3){
						if(bubbleType == -1) bubbleType = 1;
						setHeart(hp1Spr.getWidth()*3);
					}
				}
			}
			// Counts the floor and bath trash pieces now showing.
			int trashTime1 = 0;
			int trashTime2 = 0;
			for (int i = 0; i < mt.addFloorTrashV.size(); i++) {
				FloorTrashControl ftc = (FloorTrashControl) mt.addFloorTrashV.elementAt(i);
				if(ftc.getIsOnTrash()){
					trashTime1++;
				}
			}
			for(int i = 0;i < mt.addBathTrashV.size();i++){
				BathTrashControl btc = (BathTrashControl) mt.addBathTrashV.elementAt(i);
				if(btc.getIsOnTrash()){
					trashTime2++;
				}
			}
			// Reads cleaner waiters 0 and 1, so the vector needs at least two entries. The meter
			// falls only while neither of them is cleaning.
			CleanerControl ccla = (CleanerControl) mt.addCleanerWaiterV.elementAt(0);
			CleanerControl cclb = (CleanerControl) mt.addCleanerWaiterV.elementAt(1);
			if (!ccla.getIsOnClean() && !cclb.getIsOnClean()) {
				// 1 to 6 pieces drop the meter to two hearts and 9 or more drop it to one. 7 or 8
				// pieces and 0 pieces change nothing.
				if(trashTime1+trashTime2>0)					{
					if(trashTime1+trashTime2<=6){
						if(heartNum != hp1Spr.getWidth() * 2){
							if(bubbleType == -1) bubbleType = 0;
							setHeart(hp1Spr.getWidth() * 2);
						}
					}else if(trashTime1+trashTime2>=9){
						if(heartNum != hp1Spr.getWidth()*1){
							if(bubbleType == -1) bubbleType = 0;
							setHeart(hp1Spr.getWidth() * 1);
						}
					}
				}
			}
			// Each cleaner that is cleaning restores two hearts at 3 or 4 pieces, or three hearts
			// when no trash is left.
			for (int i = 0; i < mt.addCleanerWaiterV.size(); i++) {
				CleanerControl ccl = (CleanerControl)mt.addCleanerWaiterV.elementAt(i);
				if(ccl.getIsOnClean()){
					if(trashTime1+trashTime2>=3 && trashTime1+trashTime2<5){
						if(heartNum != hp1Spr.getWidth() * 2){
							if(bubbleType == -1) bubbleType = 1;
							setHeart(hp1Spr.getWidth() * 2);
						}
					}else if(trashTime1+trashTime2==0){
						if(heartNum != hp1Spr.getWidth()*3){
							if(bubbleType == -1) bubbleType = 1;
							setHeart(hp1Spr.getWidth()*3);
						}
					}
				}
			}
			ShowControl shc = (ShowControl)mt.addShowWaiterV.elementAt(0);
			// The show waiter raises the meter to two hearts on its 66th counted call and to three
			// on its 165th.
			if(shc.getIsOnShow()){
				tempTime++;

				if(tempTime == 66){
					if(heartNum != hp1Spr.getWidth()*2){
						if(bubbleType == -1) bubbleType = 1;
						setHeart(hp1Spr.getWidth()*2);
					}
				}else if(tempTime == 165){
					if(heartNum != hp1Spr.getWidth()*3){
						if(bubbleType == -1) bubbleType = 1;
						setHeart(hp1Spr.getWidth()*3);
					}
				}
			}
			// A bubble that is already showing is never replaced, because every rule sets
			// bubbleType only when it is -1. The bubble plays for at least 33 calls, stops on its
			// last frame, then rewinds and clears.
			if(bubbleType == 0){
				angrySpr.setPosition(customerShowerSpr.getX()+customerShowerSpr.getWidth()-8,customerShowerSpr.getY()-10-angrySpr.getHeight());
				angrySpr.nextFrame(frameMoveDelay);
				angrySpr.paint(g);
				if(tempHeartPaintTime >= 33){
					if(angrySpr.getFrame() == angrySpr.getFrameCount()-1){
						angrySpr.setFrame(0);
						bubbleType = -1;
						tempHeartPaintTime = 0;
					}
				}
				tempHeartPaintTime++;
			}else if(bubbleType == 1){
				enjoySpr.setPosition(customerShowerSpr.getX()+customerShowerSpr.getWidth()-8,customerShowerSpr.getY()-10-enjoySpr.getHeight());
				enjoySpr.nextFrame(frameMoveDelay);
				enjoySpr.paint(g);
				if(tempHeartPaintTime >= 33){
					if(enjoySpr.getFrame() == enjoySpr.getFrameCount()-1){
						enjoySpr.setFrame(0);
						bubbleType = -1;
						tempHeartPaintTime = 0;
					}
				}
				tempHeartPaintTime++;
			}
		}else if(customerWaitStart){
			// The waiting pose sits 4 pixels right of and 5 pixels above the plain tile position.
			customerWaitSpr.setPosition(mt.mapX-(Y+1)*21+X*21+4,mt.mapY+(X+Y)*10-5);
			customerWaitSpr.paint(g);
			customerFaceSpr.setPosition(mt.mapX-(Y+1)*21+X*21+4,mt.mapY+(X+Y)*10-5);
			customerFaceSpr.paint(g);
			heartPaint(g,customerWaitSpr);
			if(bubbleType == 0){
				angrySpr.setPosition(customerWaitSpr.getX()+customerWaitSpr.getWidth()-8,customerWaitSpr.getY()-10-angrySpr.getHeight());
				angrySpr.nextFrame(frameMoveDelay);
				angrySpr.paint(g);
				if(tempHeartPaintTime >= 33){
					if(angrySpr.getFrame() == angrySpr.getFrameCount()-1){
						angrySpr.setFrame(0);
						bubbleType = -1;
						tempHeartPaintTime = 0;
					}
				}
				tempHeartPaintTime++;
			}else if(bubbleType == 1){
				enjoySpr.setPosition(customerWaitSpr.getX()+customerWaitSpr.getWidth()-8,customerWaitSpr.getY()-10-enjoySpr.getHeight());
				enjoySpr.nextFrame(frameMoveDelay);
				enjoySpr.paint(g);
				if(tempHeartPaintTime >= 33){
					if(enjoySpr.getFrame() == enjoySpr.getFrameCount()-1){
						enjoySpr.setFrame(0);
						bubbleType = -1;
						tempHeartPaintTime = 0;
					}
				}
				tempHeartPaintTime++;
			}
			// A customer queued for steam or massage shows that service's icon, with the shared
			// arrow drawn 20 pixels above it.
			if(customerSteamStar){
				steamSpr.setPosition(customerWaitSpr.getX()+4,customerWaitSpr.getY()-steamSpr.getHeight()-20);
				steamSpr.paint(g);
				if(!mt.moveOn) steamSpr.nextFrame(frameMoveDelay);
				mt.arrowSpr.setPosition(steamSpr.getX()+5,steamSpr.getY()-20);
				mt.arrowSpr.paint(g);
			}else if(customerMassageStart){
				spaSpr.setPosition(customerWaitSpr.getX()+4,customerWaitSpr.getY()-spaSpr.getHeight()-20);
				spaSpr.paint(g);
				if(!mt.moveOn) spaSpr.nextFrame(frameMoveDelay);
				mt.arrowSpr.setPosition(spaSpr.getX()+5,spaSpr.getY()-20);
				mt.arrowSpr.paint(g);
			}
			// Only a chair with a newspaper whose draw number matches this customer's seat shows
			// the paper.
			for(int i = 0;i < mt.addWaitChairSetV.size();i++){
				WaitChairSeat wcs = (WaitChairSeat) mt.addWaitChairSetV.elementAt(i);
				if(wcs.getIsOnPaper()){
					if(wcs.getDrawNum() == this.drawNum){
						newspaperSpr.setPosition(customerWaitSpr.getX()+newspaperSpr.getWidth()/2,customerWaitSpr.getY()-newspaperSpr.getHeight()/3);
						newspaperSpr.paint(g);
						// Called on every draw while the paper is there, so the meter stays at
						// three hearts and no bubble starts.
						setHeart(hp1Spr.getWidth()*3);
					}
				}
			}
			ShowControl shc = (ShowControl)mt.addShowWaiterV.elementAt(0);
			if(shc.getIsOnShow()){
				tempTime++;
				if(tempTime == 66){
					if(heartNum != hp1Spr.getWidth()*2){
						if(bubbleType == -1) bubbleType = 1;
						setHeart(hp1Spr.getWidth()*2);
					}
				}else if(tempTime == 165){
					if(heartNum != hp1Spr.getWidth()*3){
						if(bubbleType == -1) bubbleType = 1;
						setHeart(hp1Spr.getWidth()*3);
					}
				}
			}
		}else if(customerMassageStart){
			// Reached once setCustomerMassageOff has cleared the waiting flag and moved X and Y to
			// the massage seat.
			customerWaitSpr.setPosition(mt.mapX-(Y+1)*21+X*21+2,mt.mapY+(X+Y)*10-7);
			customerWaitSpr.paint(g);
			customerFaceSpr.setPosition(mt.mapX-(Y+1)*21+X*21+2,mt.mapY+(X+Y)*10-7);
			customerFaceSpr.paint(g);
			MassageControl mc = (MassageControl)mt.addMassageWaiterV.elementAt(0);
			// The smoke is drawn once the first massage waiter's animation reaches frame 6.
			if(mc.getFrame() >= 6){
				mt.massage_smokeSpr.setPosition(customerWaitSpr.getX()+7,customerWaitSpr.getY()-7);
				mt.massage_smokeSpr.paint(g);
			}
			if(!mt.moveOn){
				mt.massage_smokeSpr.nextFrame(frameMoveDelay);
			}
		}
	}

	/**
	 * Clamps to 0 through three heart widths and then picks a face from the result. With a heart
	 * width of 10, num 40 becomes 30 and uses face row 30/5 = 6.
	 */
	public void setHeart(int num){
		heartNum = num;
		if(heartNum >= hp1Spr.getWidth()*3){
			heartNum = hp1Spr.getWidth()*3;
		}
		if(heartNum <= 0){
			heartNum = 0;
		}
		customerFaceSpr.setFrameSequenceData(IntData.face[heartNum/5]);
	}
	/**
	 * Stops any mood bubble, rewinds both bubble sprites and resets the bubble counter.
	 */
	public void setFace(){
		angrySpr.setFrame(0);
		enjoySpr.setFrame(0);
		bubbleType = -1;
		tempHeartPaintTime = 0;
	}

	public int getDrawNum(){
		return drawNum;
	}

	public boolean getCustomerShowerStart(){
		return customerShowerStart;
	}

	public boolean getCustomerWaitStart(){
		return customerWaitStart;
	}

	public boolean getCustomerSteamStar(){
		return customerSteamStar;
	}

	public boolean getCustomerMassageStart(){
		return customerMassageStart;
	}

	/**
	 * Draws three empty hearts centred two heart heights above pSpr, then paints hp2Spr frames
	 * over them as filled slices. With a heart width of 8 and heartNum 20, hearts 0 and 1 get 8
	 * slices each and heart 2 gets 20%8 = 4.
	 */
	public void heartPaint(Graphics g,NewSprite pSpr){
		for(int i = 0;i < 3;i++){
			// (pSpr width - three heart widths)/2 is the left margin that centres the row over the
			// sprite.
			hp1Spr.setPosition(pSpr.getX()+(pSpr.getWidth()-hp1Spr.getWidth()*3)/2+hp1Spr.getWidth()*i,pSpr.getY()-hp1Spr.getHeight()*2);
			hp1Spr.paint(g);
		}
		for(int i = 0;i < heartNum/hp1Spr.getWidth();i++){
			for(int j = 0;j < hp1Spr.getWidth();j++){
				hp2Spr.setFrame(j);
				hp2Spr.setPosition(pSpr.getX()+(pSpr.getWidth()-hp1Spr.getWidth()*3)/2+hp1Spr.getWidth()*i+hp2Spr.getWidth()*j,pSpr.getY()-hp1Spr.getHeight()*2);
				hp2Spr.paint(g);
			}
		}
		// Partial heart: its slices begin right after the last full heart.
		for(int j = 0;j < heartNum%hp1Spr.getWidth();j++){
			hp2Spr.setFrame(j);
			hp2Spr.setPosition(pSpr.getX()+(pSpr.getWidth()-hp1Spr.getWidth()*3)/2+(heartNum/hp1Spr.getWidth())*hp1Spr.getWidth()+hp2Spr.getWidth()*j,pSpr.getY()-hp1Spr.getHeight()*2);
			hp2Spr.paint(g);
		}
	}

	/**
	 * Claims the first shower seat that is not taken. If all are taken, nothing changes and draw
	 * keeps skipping this branch.
	 */
	public void setCustomerShowerStart(){
		for(int i = 0;i < mt.addShowerSetV.size();i++){
			ShowerSeat ss = (ShowerSeat)mt.addShowerSetV.elementAt(i);
			if(!ss.getIsOnShower()){
				customerShowerStart = true;
				X = ss.getSitX();
				Y = ss.getSitY();
				drawNum = ss.getDrawNum();
				ss.setIsOnShower(true);
				break;
			}
		}
	}

	/**
	 * Claims the first free waiting chair in vector order and resets the waiting animation.
	 */
	public void setCustomerWaitStart(){
		for(int i = 0;i < mt.addWaitChairSetV.size();i++){
			WaitChairSeat wcs = (WaitChairSeat)mt.addWaitChairSetV.elementAt(i);
			if(!wcs.getIsOnChair()){
				customerWaitSpr.setFrameSequenceData(0);
				customerWaitStart = true;
				drawNum = wcs.getDrawNum();
				X = wcs.getSitX();
				Y = wcs.getSitY();
				wcs.setIsOnChair(true);
				break;
			}
		}
	}

	/**
	 * Runs only when steam seat 0 is free. It also marks that seat taken and records this
	 * customer's chair number on it.
	 */
	public void setCustomerSapStart(){
		SteamSeat sst = (SteamSeat)mt.addSteamSeatV.elementAt(0);
		if(!sst.getIsOnSpa()){
			for(int i = 0;i < mt.addWaitChairSetV.size();i++){
				// Makes as many random picks as there are chairs, and picks can repeat. If no pick
				// lands on a free chair, nothing changes.
				int index = mt.randTime(mt.addWaitChairSetV.size());
				WaitChairSeat wcs = (WaitChairSeat)mt.addWaitChairSetV.elementAt(index);
				if(!wcs.getIsOnChair()){
					customerWaitSpr.setFrameSequenceData(0);
					customerWaitStart = true;
					customerSteamStar = true;
					drawNum = wcs.getDrawNum();
					X = wcs.getSitX();
					Y = wcs.getSitY();
					wcs.setIsOnChair(true);
					sst.setIsOnSpa(true);
					sst.setWaitChairNum(drawNum);
					break;
				}
			}
		}
	}

	/**
	 * Same as setCustomerSapStart but for massage seat 0, and it also sets the massage flag.
	 */
	public void setCustomerMassageStart(){
		MassageSeat mst = (MassageSeat)mt.addMassageChairSetV.elementAt(0);
		if(!mst.getIsOnMassage()){
			for(int i = 0;i < mt.addWaitChairSetV.size();i++){
				int index = mt.randTime(mt.addWaitChairSetV.size());
				WaitChairSeat wcs = (WaitChairSeat)mt.addWaitChairSetV.elementAt(index);
				if(!wcs.getIsOnChair()){
					customerWaitSpr.setFrameSequenceData(0);
					customerWaitStart = true;
					customerMassageStart = true;
					drawNum = wcs.getDrawNum();
					X = wcs.getSitX();
					Y = wcs.getSitY();
					wcs.setIsOnChair(true);
					mst.setIsOnMassage(true);
					mst.setWaitChairNum(drawNum);
					break;
				}
			}
		}
	}

	/**
	 * Only clears the waiting flag. Unless the shower or massage flag is also set, draw then
	 * paints nothing.
	 */
	public void setCustomerSteamOff(){
		customerWaitStart = false;
	}

	/**
	 * Moves the customer onto massage seat 0 and its draw number, so draw takes the massage
	 * branch.
	 */
	public void setCustomerMassageOff(){
		customerWaitStart = false;
		MassageSeat mst = (MassageSeat)mt.addMassageChairSetV.elementAt(0);
		drawNum = mst.getDrawNum();
		X = mst.getSitX();
		Y = mst.getSitY();
	}
}
