/*
 * Drives one bath-house customer through wait chair, shower, steam and massage seats, with draw(g)
 * called once per frame. The set methods place the customer on a seat by marking the seat objects
 * held in MainGame and storing the seat's grid X, Y and drawNum; steamReSet and massageUse move a
 * waiting customer to the steam or massage seat. While mg.moveOn is false, draw counts frames (33
 * per unit of the service times), lowers or raises the heart meter heartNum, and ends the visit
 * when a timer runs out or the meter is empty. Shower, steam and massage visits end in a coin
 * animation whose last frame adds to mg.nowMoney, capped at 999999. A wait that runs out frees its
 * chair and pays nothing.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.game.builds.CustomerWaitNum;
import com.fenvinix.game.builds.MassageSeat;
import com.fenvinix.game.builds.ShowerSeat;
import com.fenvinix.game.builds.SteamSeat;
import com.fenvinix.game.builds.WaitChairSeat;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

public class CustomerControl {
	/**
	 * Grid cell of the current seat. draw turns it into screen coordinates as x = mapX + (X - Y -
	 * 1) * 21 and y = mapY + (X + Y) * 10, so X 2, Y 1 lands at mapX, mapY + 30.
	 */
	private int X;
	private int Y;
	/**
	 * Number of the seat now in use; it links this customer to the WaitChairSeat, ShowerSeat,
	 * steam, massage and CustomerWaitNum entries that carry the same number.
	 */
	private int drawNum;
	
	/**
	 * draw runs one branch per frame, testing shower, wait, massage-on and steam-on in that order.
	 * customerSteamStar and customerMassageStart are only set together with customerWaitStart, and
	 * mark a waiting customer who has reserved the steam or massage seat.
	 */
	private boolean customerShowerStart;
	private boolean customerWaitStart;
	private boolean customerSteamStar;
	private boolean customerSteamOn;
	private boolean customerMassageStart;
	
	/**
	 * customerMassageOn marks a customer sitting at the massage seat; massageCountTime counts its
	 * unpaused frames there.
	 */
	private boolean customerMassageOn;
	private int massageCountTime;
	
	/**
	 * moneyMoveOn is the shower payout drawn by moneyPaint after showerFinish; moneyOtherMoveOn is
	 * the steam or massage payout. While set, the start and move methods that test them do
	 * nothing.
	 */
	private boolean moneyMoveOn;
	private boolean moneyOtherMoveOn;
	
	/**
	 * Set when a waiting customer moves to the shower, so the move is not counted again in
	 * mg.customerUseTime and mg.nowPersons; cleared once a shower seat is taken.
	 */
	private boolean noCountCustomer;
	
	/**
	 * Queue ticket taken from mg.waitNum in setCustomerWaitStart; -1 means none.
	 */
	private int customerWaitNum = -1;
	/**
	 * -1 means no bubble is showing: checkShowerHeart rolls only then, and draw sets it back to -1
	 * when a bubble ends.
	 */
	private byte bubbleType = -1;
	private int tempHeartPaintTime = -1;
	/**
	 * Outcome flags of the last shower check: 0 is the bad case (scale at most 50, or any trash),
	 * 1 the good case. -1 clears the unused flag so draw picks the bubble for the case that was
	 * applied.
	 */
	private byte tempScaleHeart = -1;
	private byte tempTrashHeart = -1;
	
	/**
	 * 1-based index of the next half-heart step while waiting. The step falls at waitTime * 33 / 6
	 * times this value, and the index stays in 1..6.
	 */
	private int tempWaitCountTime = 1;
	
	KeyCodePerformer kcp;
	MainGame mg;
	
	private NewSprite jumpSpr;
	private NewSprite customerShowerSpr;
	private NewSprite customerWaitSpr;
	private NewSprite customerFaceSpr;
	private NewSprite angrySpr;
	private NewSprite coolSpr;
	private NewSprite garbageSpr;
	private NewSprite enjoySpr;
	private Sprite newspaperSpr;
	private Sprite hp1Spr;
	private Sprite hp2Spr;
	private NewSprite spaSpr;
	private NewSprite steamSpr;
	
	/**
	 * Lengths of a wait and of a shower; each unit is 33 frames of the counters below.
	 */
	private short waitTime;
	private short showerTime;
	
	/**
	 * Counts frames on which the jump overlay shows frame 2; draw shows the overlay while the
	 * count is at most 3.
	 */
	private int tempJump;
	
	/**
	 * Frames the payout coin has rested on its last frame; the payout is booked once the count
	 * exceeds 5.
	 */
	private int tempMoneyTime;
	private int waitCountTime;
	private int showerCountTime;
	private int steamCountTime;
	/**
	 * Three coin animations, chosen by payout tier in moneyPaint and by service level in the steam
	 * and massage payouts.
	 */
	private NewSprite[] goldSpr;
	
	/**
	 * Heart meter measured in hp1Spr widths, from 0 up to three full widths, drawn as one hp2Spr
	 * frame per unit. heartTime counts frames and only grows while heartNum is 0.
	 */
	private int heartNum;
	private int heartTime;

	/**
	 * Delay passed to every nextFrame call here.
	 */
	long frameMoveDelay = 33;
	
	public CustomerControl(KeyCodePerformer kcp, MainGame mg, NewSprite jumpSpr, NewSprite customerShowerSpr, NewSprite customerWaitSpr, NewSprite customerFaceSpr, Sprite newspaperSpr, Sprite hp1Spr, Sprite hp2Spr, NewSprite spaSpr, NewSprite steamSpr, NewSprite angrySpr, NewSprite coolSpr, NewSprite garbageSpr, NewSprite enjoySpr, short waitTime, short showerTime){
		this.kcp = kcp;
		this.mg = mg;
		this.jumpSpr = jumpSpr;
		this.customerShowerSpr = customerShowerSpr;
		this.customerWaitSpr = customerWaitSpr;
		this.customerFaceSpr = customerFaceSpr;
		this.angrySpr = angrySpr;
		this.coolSpr = coolSpr;
		this.garbageSpr = garbageSpr;
		this.enjoySpr = enjoySpr;
		this.newspaperSpr = newspaperSpr;
		this.hp1Spr = hp1Spr;
		this.hp2Spr = hp2Spr;
		this.spaSpr = spaSpr;
		this.steamSpr = steamSpr;
		this.waitTime = waitTime;
		this.showerTime = showerTime;
		
		// The shower body gets a sequence chosen by mg.randTime(3); init chooses again on each
		// visit.
		customerShowerSpr.setFrameSequenceData(mg.randTime(3));
		
		// New NewSprite objects are built from mg.goldSpr, so the setFrame and nextFrame calls
		// here act on this customer's own objects.
		goldSpr = new NewSprite[3];
		for (int i = 0; i < 3; i++) {
			goldSpr[i] = new NewSprite(mg.goldSpr[i]);	
		}
		
		// Full meter is three heart widths, e.g. 30 when hp1Spr is 10 pixels wide.
		heartNum = hp1Spr.getWidth() * 3;
		
		
		System.gc();
	}
	
	/**
	 * Paints the customer and, while mg.moveOn is false, advances its timers and checks. When
	 * moveOn is true only painting happens, which freezes every counter except tempMoneyTime in
	 * moneyPaint.
	 */
	public void draw(Graphics g){
		if (customerShowerStart == true) {
			customerShowerSpr.setPosition(mg.mapX - (Y + 1) * 21 + X * 21, mg.mapY + (X + Y) * 10);
			customerShowerSpr.paint(g);
			// The body animates only after the jump overlay has finished, at tempJump 4.
			if (mg.moveOn == false && tempJump >= 4) {
				customerShowerSpr.nextFrame(20L);
			}
			customerFaceSpr.setPosition(mg.mapX - (Y + 1) * 21 + X * 21, mg.mapY + (X + Y) * 10);
			customerFaceSpr.paint(g);
			
			// tempJump rises on each unpaused frame while jumpSpr sits on frame 2, so the overlay
			// stays for four such frames.
			if (tempJump <= 3) {
				jumpSpr.setPosition(customerShowerSpr.getX(), customerShowerSpr.getY());
				jumpSpr.paint(g);
				if (mg.moveOn == false) {
					jumpSpr.nextFrameToEnd(frameMoveDelay);
					if (jumpSpr.getFrame() == 2) {
						tempJump += 1;
					}	
				}
			}
			
			heartPaint(g, customerShowerSpr);
			
			if (mg.moveOn == false) {
				// bubbleType 0 shows a negative bubble and 1 shows the enjoy bubble. In the
				// shower the negative bubble is chosen by whichever of tempScaleHeart and
				// tempTrashHeart checkShowerHeart left at 0.
				if (bubbleType == 0) {
					if (tempScaleHeart == 0) {
						coolSpr.setPosition(customerShowerSpr.getX() + customerShowerSpr.getWidth() - 8, customerShowerSpr.getY() - 10 - coolSpr.getHeight());
						coolSpr.nextFrame(frameMoveDelay);
						coolSpr.paint(g);
						// A bubble stays for at least 33 counts and until its last frame. Setting
						// bubbleType back to -1 lets checkShowerHeart roll again.
						if (tempHeartPaintTime >= 33) {
							if (coolSpr.getFrame() == coolSpr.getFrameCount() - 1) {
								coolSpr.setFrame(0);
								bubbleType = -1;
								tempHeartPaintTime = 0;
							}
						}
					} else if (tempTrashHeart == 0) {
						garbageSpr.setPosition(customerShowerSpr.getX() + customerShowerSpr.getWidth() - 8, customerShowerSpr.getY() - 10 - garbageSpr.getHeight());
						garbageSpr.nextFrame(frameMoveDelay);
						garbageSpr.paint(g);
						if (tempHeartPaintTime >= 33) {
							if (garbageSpr.getFrame() == garbageSpr.getFrameCount() - 1) {
								garbageSpr.setFrame(0);
								bubbleType = -1;
								tempHeartPaintTime = 0;
							}
						}
					}
					tempHeartPaintTime += 1;
				} else if (bubbleType == 1){
					enjoySpr.setPosition(customerShowerSpr.getX() + customerShowerSpr.getWidth() - 8, customerShowerSpr.getY() - 10 - enjoySpr.getHeight());
					enjoySpr.nextFrame(frameMoveDelay);
					enjoySpr.paint(g);
					if (tempHeartPaintTime >= 33) {
						if (enjoySpr.getFrame() == enjoySpr.getFrameCount() - 1) {
							enjoySpr.setFrame(0);
							bubbleType = -1;
							tempHeartPaintTime = 0;
						}
					}
					tempHeartPaintTime += 1;
				}
				// The finish check sees this frame's counters before showerCountTime rises below.
				// A finish calls init, which clears customerShowerStart, so this branch stops from
				// the next frame.
				checkShowerFinish();
				
				if (heartNum == 0) {
					heartTime += 1;
				}
				// Heart rolls pause while the first ShowControl in mg.addShowWaiterV reports
				// getIsOnShow true; the shower timer keeps running.
				ShowControl shc = (ShowControl)mg.addShowWaiterV.elementAt(0);
				if (shc.getIsOnShow() == false){
					checkShowerHeart();
				}
				showerCountTime += 1;
			}
			
			
		} else if (customerWaitStart == true) {
			// On a wait chair the customer is drawn 4 pixels right of and 5 up from the grid
			// position.
			customerWaitSpr.setPosition(mg.mapX - (Y + 1) * 21 + X * 21 + 4, mg.mapY + (X + Y) * 10 - 5);
			customerWaitSpr.paint(g);
			customerFaceSpr.setPosition(mg.mapX - (Y + 1) * 21 + X * 21 + 4, mg.mapY + (X + Y) * 10 - 5);
			customerFaceSpr.paint(g);
			
			// A waiting customer with a steam or massage reservation shows that service's icon
			// above its head.
			if (customerSteamStar == true) {
				steamSpr.setPosition(customerWaitSpr.getX() + 4, customerWaitSpr.getY() - steamSpr.getHeight() - 20);
				steamSpr.paint(g);
				if (mg.moveOn == false) {
					steamSpr.nextFrame(frameMoveDelay);
				}
			} else if (customerMassageStart == true) {
				spaSpr.setPosition(customerWaitSpr.getX() + 4, customerWaitSpr.getY() - spaSpr.getHeight() - 20);
				spaSpr.paint(g);
				if (mg.moveOn == false) {
					spaSpr.nextFrame(frameMoveDelay);
				}
			}
			
			// tempPaper becomes 1 when this customer's chair carries a newspaper, which pauses the
			// half-heart steps below.
			byte tempPaper = 0;
			for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
				WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
				if (wcs.getIsOnPaper() == true && wcs.getDrawNum() == drawNum) {
					newspaperSpr.setPosition(customerWaitSpr.getX() + (customerWaitSpr.getWidth() - newspaperSpr.getWidth()) / 2, customerWaitSpr.getY() - newspaperSpr.getHeight() / 3);
					newspaperSpr.paint(g);
					tempPaper = 1;
				}
			}
			
			heartPaint(g, customerWaitSpr);
			
			if (mg.moveOn == false) {
				if (bubbleType == 0) {
					angrySpr.setPosition(customerWaitSpr.getX() + customerWaitSpr.getWidth() - 8, customerWaitSpr.getY() - 10 - angrySpr.getHeight());
					angrySpr.nextFrame(frameMoveDelay);
					angrySpr.paint(g);
					if (tempHeartPaintTime >= 33) {
						if (angrySpr.getFrame() == angrySpr.getFrameCount() - 1) {
							angrySpr.setFrame(0);
							bubbleType = -1;
							tempHeartPaintTime = 0;
						}
					}
					tempHeartPaintTime += 1;
				} else if (bubbleType == 1){
					enjoySpr.setPosition(customerWaitSpr.getX() + customerWaitSpr.getWidth() - 8, customerWaitSpr.getY() - 10 - enjoySpr.getHeight());
					enjoySpr.nextFrame(frameMoveDelay);
					enjoySpr.paint(g);
					if (tempHeartPaintTime >= 33) {
						if (enjoySpr.getFrame() == enjoySpr.getFrameCount() - 1) {
							enjoySpr.setFrame(0);
							bubbleType = -1;
							tempHeartPaintTime = 0;
						}
					}
					tempHeartPaintTime += 1;
				}
				checkWaitFinish();
				
				if (heartNum == 0) {
					heartTime += 1;
				}
				ShowControl shc = (ShowControl)mg.addShowWaiterV.elementAt(0);
				ServiceControl sel = (ServiceControl)mg.addServiceWaiterV.elementAt(0);
				// The wait meter drops only with no newspaper, no show and no service in progress.
				// waitCountTime still advances and checkWaitFinish still runs.
				if (tempPaper != 1 && shc.getIsOnShow() == false && sel.getIsOnService() == false) {
					checkWaitHeart();
				}
				waitCountTime += 1;
			}
			
			
		} else if (customerMassageOn == true) {
			// At the massage seat the customer is drawn 2 right and 7 up, and is hidden once the
			// payout starts. Smoke shows from frame 6 of the first MassageControl.
			if (moneyOtherMoveOn == false) {
				customerWaitSpr.setPosition(mg.mapX - (Y + 1) * 21 + X * 21 + 2, mg.mapY + (X + Y) * 10 - 7);
				customerWaitSpr.paint(g);
				customerFaceSpr.setPosition(mg.mapX - (Y + 1) * 21 + X * 21 + 2, mg.mapY + (X + Y) * 10 - 7);
				customerFaceSpr.paint(g);
				
				MassageControl mc = (MassageControl)mg.addMassageWaiterV.elementAt(0);
				if (mc.getFrame() >= 6) {
					mg.massage_smokeSpr.setPosition(customerWaitSpr.getX() + 7, customerWaitSpr.getY() - 7);
					mg.massage_smokeSpr.paint(g);
				}
			}
			
			if (mg.moveOn == false) {
				mg.massage_smokeSpr.nextFrame(frameMoveDelay);
				
				if (moneyOtherMoveOn == false) {
					massageCountTime += 1;
					// The session lasts IntData.massage[level][0] * 33 frames, where level is
					// mg.functionLv[5]. init clears the waiting flags but leaves customerMassageOn
					// set, so this branch keeps running for the payout.
					if (massageCountTime >= IntData.massage[mg.functionLv[5]][0] * 33) {
						init();
						massageCountTime = 0;
						moneyOtherMoveOn = true;
					}
				} else {
					// mg.functionLv[5] also picks the coin sprite, so it must be 0..2 to index
					// goldSpr. On the coin's last frame IntData.massage[level][1] is paid, capped
					// at 999999, and the meter is refilled.
					goldSpr[mg.functionLv[5]].nextFrameToEnd(frameMoveDelay);
					goldSpr[mg.functionLv[5]].setPosition(customerWaitSpr.getX() + 10, customerWaitSpr.getY() - 20);
					goldSpr[mg.functionLv[5]].paint(g);
					if (goldSpr[mg.functionLv[5]].getFrame() == goldSpr[mg.functionLv[5]].getFrameCount() - 1) {
						mg.nowMoney += IntData.massage[mg.functionLv[5]][1];
						if(mg.nowMoney >= 999999){
							mg.nowMoney = 999999;
						}
						mg.addMoney = IntData.massage[mg.functionLv[5]][1];
						goldSpr[mg.functionLv[5]].setFrame(0);
						moneyOtherMoveOn = false;
						customerMassageOn = false;
						heartNum = hp1Spr.getWidth() * 3;
						heartTime = 0;
						mg.massage_smokeSpr.setFrame(0);
					}
				}
			}
		} else if (customerSteamOn == true) {
			// Nothing of the customer is drawn at the steam seat. The timer runs
			// IntData.steam[level][0] * 33 frames, with level taken from mg.functionLv[4].
			if (mg.moveOn == false) {
				if (moneyOtherMoveOn == false) {
					steamCountTime += 1;
					if (steamCountTime >= IntData.steam[mg.functionLv[4]][0] * 33) {
						init();
						steamCountTime = 0;
						moneyOtherMoveOn = true;
					}
				} else {
					SteamControl scl = (SteamControl)mg.addSpaWaiterV.elementAt(0);
					// The steam payout waits until the first SteamControl in mg.addSpaWaiterV is
					// neither moving nor steaming. The coin is drawn at a fixed spot relative to
					// mapX and mapY, not at the customer.
					if (scl.getIsOnWaiterMove() == false && scl.getIsOnSteam() == false) {
						goldSpr[mg.functionLv[4]].nextFrameToEnd(frameMoveDelay);
						goldSpr[mg.functionLv[4]].setPosition(mg.mapX - 21 + (6 * 7) + 20, mg.mapY + 20 - 25);
						goldSpr[mg.functionLv[4]].paint(g);
						if (goldSpr[mg.functionLv[4]].getFrame() == goldSpr[mg.functionLv[4]].getFrameCount() - 1) {
							mg.nowMoney += IntData.steam[mg.functionLv[4]][1];
							if(mg.nowMoney >= 999999){
								mg.nowMoney = 999999;
							}
							mg.addMoney = IntData.steam[mg.functionLv[4]][1];
							goldSpr[mg.functionLv[4]].setFrame(0);
							moneyOtherMoveOn = false;
							customerSteamOn = false;
							steamCountTime = 0;
							heartNum = hp1Spr.getWidth() * 3;
							heartTime = 0;
							
							scl.clearIsOnMoney();
						}
					}
				} 
			}
		}
		
		// Runs outside the state chain because showerFinish's init has already cleared
		// customerShowerStart. The coin is placed from the shower body's last position.
		if (moneyMoveOn == true) {
			moneyPaint(g, customerShowerSpr.getX(), customerShowerSpr.getY(), frameMoveDelay);	
		}
		
	}
	
	/**
	 * Draws three hp1Spr outlines centred above pSpr, two hp1Spr heights up, then fills them
	 * column by column with hp2Spr frames. With hp1Spr 10 wide and heartNum 25, the first two
	 * hearts get frames 0..9 each and the third gets frames 0..4.
	 */
	public void heartPaint(Graphics g, NewSprite pSpr){
		for (int i = 0; i < 3; i++) {
			hp1Spr.setPosition(pSpr.getX() + (pSpr.getWidth() - hp1Spr.getWidth() * 3) / 2 + hp1Spr.getWidth() * i, pSpr.getY() - hp1Spr.getHeight() * 2);
			hp1Spr.paint(g);	
		}
		for (int i = 0; i < heartNum / hp1Spr.getWidth(); i++) {
			for (int j = 0; j < hp1Spr.getWidth(); j++) {
				hp2Spr.setFrame(j);
				hp2Spr.setPosition(pSpr.getX() + (pSpr.getWidth() - hp1Spr.getWidth() * 3) / 2 + hp1Spr.getWidth() * i + hp2Spr.getWidth() * j, pSpr.getY() - hp1Spr.getHeight() * 2);
				hp2Spr.paint(g);
			}
		}
		for (int j = 0; j < heartNum % hp1Spr.getWidth(); j++) {
			hp2Spr.setFrame(j);
			hp2Spr.setPosition(pSpr.getX() + (pSpr.getWidth() - hp1Spr.getWidth() * 3) / 2 + (heartNum / hp1Spr.getWidth()) * hp1Spr.getWidth() + hp2Spr.getWidth() * j, pSpr.getY() - hp1Spr.getHeight() * 2);
			hp2Spr.paint(g);
		}
	}
	
	public int getDrawNum(){
		return drawNum;
	}
	
	public boolean getMoneyMoveOn(){
		return moneyMoveOn;
	}
	
	public boolean getMoneyOtherMoveOn(){
		return moneyOtherMoveOn;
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
	
	public boolean getCustomerSteamOn(){
		return customerSteamOn;
	}
	
	public boolean getCustomerMassageStart(){
		return customerMassageStart;
	}
	
	public boolean getCustomerMassageOn(){
		return customerMassageOn;
	}
	
	public int getCustomerWaitNum(){
		return customerWaitNum;
	}
	
	public void setCustomerWaitNum(int num){
		customerWaitNum = num;
	}
	
	/**
	 * Extends the wait by num and rewinds the counter by num * 33, never below 0. With waitTime
	 * 10, count 200 and num 2, you get waitTime 12 and count 134. The half-heart steps go on from
	 * the first one at or after the rewound count (here the third, at 198).
	 */
	public void setWaitCountTime(int num){
		// Extends the wait and rewinds the count accordingly. A count of 0 gives (0 - 1) / step,
		// which truncates to 0, so the step index restarts at 1.
		waitTime += num;
		waitCountTime -= num * 33;
		if (waitCountTime <= 0) {
			waitCountTime = 0;
		}
		
		tempWaitCountTime = (waitCountTime - 1) / (waitTime * 33 / 6) + 1;
	}
	
	/**
	 * Any num, including 0, counts as positive for the bubble. heartNum is clamped to 0..full,
	 * heartTime restarts, and the face takes IntData.face[heartNum / 5], an index running from 0
	 * to full / 5.
	 */
	public void setHeart(int num){
		if (num < 0) {
			bubbleType = 0;
		} else {
			bubbleType = 1;
		}
		
		heartNum += num;
		heartTime = 0;
		if (heartNum >= hp1Spr.getWidth() * 3) {
			heartNum = hp1Spr.getWidth() * 3;
		} 
		if (heartNum <= 0) {
			heartNum = 0;
		}
		customerFaceSpr.setFrameSequenceData(IntData.face[heartNum / 5]);
	}
	
	/**
	 * On a waiting customer, first releases its wait chair, its queue ticket and its state through
	 * init, then takes the first ShowerSeat with getIsOnShower false. Does nothing while a shower
	 * payout runs.
	 */
	public void setCustomerShowerStart(){
		if (moneyMoveOn == false) {
			if (customerWaitStart == true) {
				for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
					WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
					if (wcs.getDrawNum() == drawNum) {
						wcs.setIsOnChair(false);
						wcs.setIsOnShower(false);
						wcs.setIsOnPaper(false);
						
						for (int j = 0; j < mg.addCustomerNum.size(); j++) {
							CustomerWaitNum cwn = (CustomerWaitNum)mg.addCustomerNum.elementAt(j);
							if (cwn.getDrawNum() == wcs.getDrawNum()) {
								mg.addCustomerNum.removeElementAt(j);
							}
						}
						
						noCountCustomer = true;
						
						init();
						break;
					}
				}
			}
			// The door opens only when a free shower seat is found; counts rise only for a
			// customer who did not come from the wait chair.
			for (int i = 0; i < mg.addShowerSetV.size(); i++) {
				ShowerSeat ss = (ShowerSeat)mg.addShowerSetV.elementAt(i);
				if (ss.getIsOnShower() == false) {
					customerShowerStart = true;
					X = ss.getSitX();
					Y = ss.getSitY();
					drawNum = ss.getDrawNum();
					ss.setIsOnShower(true);
					
					if (noCountCustomer == false) {
						mg.customerUseTime += 1;
						mg.nowPersons += 1;
					}
					
					mg.openDoorOn = true;
					
					noCountCustomer = false;
					
					break;
				}
			}
		}
	}
	
	/**
	 * Takes the first chair with both flags false and sets both. The customer gets the current
	 * mg.waitNum as its ticket, and a CustomerWaitNum entry joins mg.addCustomerNum.
	 */
	public void setCustomerWaitStart(){
		for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
			WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
			if (wcs.getIsOnChair() == false && wcs.getIsOnShower() == false) {
				customerWaitSpr.setFrameSequenceData(0);
				customerWaitStart = true;
				drawNum = wcs.getDrawNum();
				X = wcs.getSitX();
				Y = wcs.getSitY();
				wcs.setIsOnChair(true);
				wcs.setIsOnShower(true);
				
				mg.customerUseTime += 1;
				mg.nowPersons += 1;
				
				mg.openDoorOn = true;
				
				setCustomerWaitNum(mg.waitNum);
				mg.addCustomerNum.addElement(new CustomerWaitNum(mg.waitNum, drawNum));
				mg.waitNum += 1;
				break;
			}
		}
	}
	
	/**
	 * Reserves the single steam seat, the first in mg.addSteamSeatV, and seats the customer on a
	 * wait chair until steamReSet moves it. Chairs are tried by up to size random picks, which can
	 * repeat, so a call may take no chair. No ticket is issued and the door is not opened.
	 */
	public void setCustomerSapStart(){
		if (moneyOtherMoveOn == false) {
			SteamSeat sst = (SteamSeat)mg.addSteamSeatV.elementAt(0);
			if (sst.getIsOnSpa() == false) {
				for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
					int a = mg.randTime(mg.addWaitChairSetV.size());
					WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(a);
					if (wcs.getIsOnChair() == false) {
						customerWaitSpr.setFrameSequenceData(0);
						customerWaitStart = true;
						customerSteamStar = true;
						drawNum = wcs.getDrawNum();
						X = wcs.getSitX();
						Y = wcs.getSitY();
						wcs.setIsOnChair(true);
						sst.setIsOnSpa(true);
						sst.setWaitChairNum(drawNum);
						
						mg.customerUseTime += 1;
						mg.nowPersons += 1;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same as setCustomerSapStart for the first MassageSeat; massageUse later moves the customer
	 * there.
	 */
	public void setCustomerMassageStart(){
		if (moneyOtherMoveOn == false) {
			MassageSeat mst = (MassageSeat)mg.addMassageChairSetV.elementAt(0);
			if (mst.getIsOnMassage() == false) {
				for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
					int a = mg.randTime(mg.addWaitChairSetV.size());
					WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(a);
					if (wcs.getIsOnChair() == false) {
						customerWaitSpr.setFrameSequenceData(0);
						customerWaitStart = true;
						customerMassageStart = true;
						drawNum = wcs.getDrawNum();
						X = wcs.getSitX();
						Y = wcs.getSitY();
						wcs.setIsOnChair(true);
						mst.setIsOnMassage(true);
						mst.setWaitChairNum(drawNum);
						
						mg.customerUseTime += 1;
						mg.nowPersons += 1;
						break;
					}
				}
			}
		}
	}
	
	/**
	 * With hearts left, the visit ends every showerTime * 33 frames, e.g. at 330 for showerTime
	 * 10. With an empty meter it ends when heartTime is a multiple of 99, which includes 0. A
	 * meter emptied by setHeart, which zeroes heartTime, therefore ends the visit on the next
	 * check.
	 */
	public void checkShowerFinish(){
		if (heartNum > 0 && showerCountTime > 0 && showerCountTime % (showerTime * 33) == 0) {
			showerFinish();
		}
		if (heartNum <= 0 && heartTime % 99 == 0) {
			showerFinish();
		}
	}
	
	/**
	 * Acts only if a shower seat carries this customer's drawNum. The seat stays marked busy until
	 * moneyPaint frees it after the payout.
	 */
	public void showerFinish(){
		for (int i = 0; i < mg.addShowerSetV.size(); i++) {
			ShowerSeat ss = (ShowerSeat)mg.addShowerSetV.elementAt(i);
			if (ss.getDrawNum() == drawNum) {
				
				customerWaitNum = -1;
				
				moneyMoveOn = true;
				
				init();
				
				break;
			}
		}
	}
	
	/**
	 * Every mg.valueScaleTime * 33 frames while no bubble shows, rates the shower. A low
	 * showerScaleValue takes priority over trash, and the meter can rise only when both are good.
	 * Losses grow as the scale drops or the trash grows: with hp1Spr 10 wide, a scale of 15 costs
	 * 15 and eight pieces of trash cost 20.
	 */
	public void checkShowerHeart(){
		if (bubbleType != -1) {
			return;
		}
		if (showerCountTime > 0 && showerCountTime % (mg.valueScaleTime * 33) == 0) {
			if (mg.showerScaleValue <= 50) {
				tempScaleHeart = 0;
			} else if (mg.showerScaleValue > 50) {
				tempScaleHeart = 1;
			}
			// Trash is counted over the bath and floor trash controllers whose getIsOnTrash is
			// true.
			int trashNum = 0;
			for (int i = 0; i < mg.addBathTrashV.size(); i++) {
				BathTrashControl btc = (BathTrashControl)mg.addBathTrashV.elementAt(i);
				if (btc.getIsOnTrash() == true) {
					trashNum += 1;
				}
			}
			for (int i = 0; i < mg.addFloorTrashV.size(); i++) {
				FloorTrashControl ftc = (FloorTrashControl)mg.addFloorTrashV.elementAt(i);
				if (ftc.getIsOnTrash() == true) {
					trashNum += 1;
				}
			}
			if (trashNum >= 1) {
				tempTrashHeart = 0;
			} else if (trashNum == 0) {
				tempTrashHeart = 1;
			}
			
			// Each change happens only when mg.randTime(100) exceeds the band's threshold. A
			// failed roll leaves bubbleType at -1, so a check can run again at the next multiple.
			if (tempScaleHeart == 0) {
				if (mg.showerScaleValue <= 10) {
					if (mg.randTime(100) > 0) {
						setHeart((hp1Spr.getWidth() * 2) * -1);	
					}
				} else if (mg.showerScaleValue > 10 && mg.showerScaleValue <= 20){
					if (mg.randTime(100) > 20) {
						setHeart((hp1Spr.getWidth() + hp1Spr.getWidth() / 2) * -1);	
					}
				} else if (mg.showerScaleValue > 20 && mg.showerScaleValue <= 30){
					if (mg.randTime(100) > 20) {
						setHeart(hp1Spr.getWidth() * -1);	
					}
				} else if (mg.showerScaleValue > 30 && mg.showerScaleValue <= 40){
					if (mg.randTime(100) > 40) {
						setHeart((hp1Spr.getWidth() / 2) * -1);	
					}
				} else if (mg.showerScaleValue > 40 && mg.showerScaleValue <= 50){
					if (mg.randTime(100) > 90) {
						setHeart((hp1Spr.getWidth() / 2) * -1);	
					}
				}
				
				tempTrashHeart = -1;
				
			} else if (tempTrashHeart == 0) {
				if (trashNum == 1) {
					if (mg.randTime(100) > 50) {
						setHeart((hp1Spr.getWidth() / 2) * -1);
					}
				} else if (trashNum == 2) {
					if (mg.randTime(100) > 40) {
						setHeart((hp1Spr.getWidth() / 2) * -1);
					}
				} else if (trashNum == 3) {
					if (mg.randTime(100) > 30) {
						setHeart(hp1Spr.getWidth() * -1);
					}
				} else if (trashNum >= 4 && trashNum <= 5) {
					if (mg.randTime(100) > 20) {
						setHeart(hp1Spr.getWidth() * -1);
					}
				} else if (trashNum >= 5 && trashNum <= 7) {
					if (mg.randTime(100) > 20) {
						setHeart((hp1Spr.getWidth() + hp1Spr.getWidth() / 2) * -1);
					}
				} else if (trashNum >= 8) {
					if (mg.randTime(100) > 1) {
						setHeart((hp1Spr.getWidth() * 2) * -1);
					}
				}
				
				tempScaleHeart = -1;
				
			} else if (tempScaleHeart == 1 && tempTrashHeart == 1) {
				if (mg.showerScaleValue > 50) {
					if (mg.randTime(100) > 50) {
						setHeart(hp1Spr.getWidth() / 2);
					}
				}

				tempScaleHeart = -1;
				tempTrashHeart = -1;
			}
		}
	}
	
	/**
	 * Works like checkShowerFinish, but on waitCountTime and waitTime. With waitTime 10 a wait
	 * ends at 330; draw runs this check before checkWaitHeart, so the half-heart step also due at
	 * 330 is not taken.
	 */
	public void checkWaitFinish(){
		if (heartNum > 0 && waitCountTime > 0 && waitCountTime % (waitTime * 33) == 0) {
			waitFinish();
		}
		if (heartNum <= 0 && heartTime % 99 == 0) {
			waitFinish();
		}
	}
	
	/**
	 * Frees this customer's wait chair and queue ticket and drops any steam or massage
	 * reservation, so the customer leaves with no pay. The meter is then refilled for the next
	 * visit.
	 */
	public void waitFinish(){
		if (customerWaitStart == true) {
			for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
				WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
				if (wcs.getDrawNum() == drawNum) {
					wcs.setIsOnChair(false);
					wcs.setIsOnShower(false);
					wcs.setIsOnPaper(false);
					
					customerWaitNum = -1;
					
					if (customerSteamStar == false && customerMassageStart == false) {
						for (int j = 0; j < mg.addCustomerNum.size(); j++) {
							CustomerWaitNum cwn = (CustomerWaitNum)mg.addCustomerNum.elementAt(j);
							if (cwn.getDrawNum() == wcs.getDrawNum()) {
								mg.addCustomerNum.removeElementAt(j);
							}
						}
					}
					
					if (customerSteamStar == true) {
						SteamSeat sst = (SteamSeat)mg.addSteamSeatV.elementAt(0);
						if (sst.getIsOnSpa() == true) {
							sst.setIsOnSpa(false);
							sst.setWaitChairNum(-1);
						}
					} if (customerMassageStart == true) {
						MassageSeat mst = (MassageSeat)mg.addMassageChairSetV.elementAt(0);
						if (mst.getIsOnMassage() == true) {
							mst.setIsOnMassage(false);
							mst.setWaitChairNum(-1);
						}
					}
					
					init();
					
					heartNum = hp1Spr.getWidth() * 3;
					heartTime = 0;
					break;
				}
			}
			
		}
	}
	
	/**
	 * Pays IntData.money[heartNum / 5], so it must run before the meter is refilled. addMoney
	 * records the table amount even when the cap cuts the total.
	 */
	public void moneyCount(){
		mg.nowMoney += IntData.money[heartNum / 5];
		if(mg.nowMoney >= 999999){
			mg.nowMoney = 999999;
		}
		mg.addMoney = IntData.money[heartNum / 5];
	}
	
	/**
	 * Picks a coin tier from heartNum / 5: up to 2 uses goldSpr[0], 3 to 5 uses goldSpr[1], above
	 * 5 uses goldSpr[2]; e.g. heartNum 17 gives 3, the middle coin. The coin plays to its last
	 * frame and is drawn there for two frames. After six frames in all on that last frame, the
	 * payout is booked, the meter refilled and the shower seat freed.
	 */
	public void moneyPaint(Graphics g, int mX, int mY, long frameDelay){
		if (heartNum / 5 <= 2) {
			if (tempMoneyTime < 2) {
				if (mg.moveOn == false) {
					goldSpr[0].nextFrameToEnd(frameDelay);
				}
				goldSpr[0].setPosition(mX + 10, mY - 20);
				goldSpr[0].paint(g);
			}
			if (goldSpr[0].getFrame() == goldSpr[0].getFrameCount() - 1) {
				tempMoneyTime += 1;
				if (tempMoneyTime > 5) {
					moneyCount();
					heartNum = hp1Spr.getWidth() * 3;
					heartTime = 0;
					goldSpr[0].setFrame(0);
					for (int i = 0; i < mg.addShowerSetV.size(); i++) {
						ShowerSeat ss = (ShowerSeat)mg.addShowerSetV.elementAt(i);
						if (ss.getDrawNum() == drawNum) {
							ss.setIsOnShower(false);
							break;
						}
					}
					moneyMoveOn = false;
					
					tempMoneyTime = 0;
				}
			}
		} else if (heartNum / 5 > 2 && heartNum / 5 <= 5) {
			if (tempMoneyTime < 2) {
				if (mg.moveOn == false) {
					goldSpr[1].nextFrameToEnd(frameDelay);
				}
				goldSpr[1].setPosition(mX + 10, mY - 20);
				goldSpr[1].paint(g);
			}
			if (goldSpr[1].getFrame() == goldSpr[1].getFrameCount() - 1) {
				tempMoneyTime += 1;
				if (tempMoneyTime > 5) {
					moneyCount();
					heartNum = hp1Spr.getWidth() * 3;
					heartTime = 0;
					goldSpr[1].setFrame(0);
					for (int i = 0; i < mg.addShowerSetV.size(); i++) {
						ShowerSeat ss = (ShowerSeat)mg.addShowerSetV.elementAt(i);
						if (ss.getDrawNum() == drawNum) {
							ss.setIsOnShower(false);
							break;
						}
					}
					moneyMoveOn = false;
					
					tempMoneyTime = 0;
				}
			}
		} else if (heartNum / 5 > 5) {
			if (tempMoneyTime < 2) {
				if (mg.moveOn == false) {
					goldSpr[2].nextFrameToEnd(frameDelay);
				}
				goldSpr[2].setPosition(mX + 10, mY - 20);
				goldSpr[2].paint(g);
			}
			if (goldSpr[2].getFrame() == goldSpr[2].getFrameCount() - 1) {
				tempMoneyTime += 1;
				if (tempMoneyTime > 5) {
					moneyCount();
					heartNum = hp1Spr.getWidth() * 3;
					heartTime = 0;
					goldSpr[2].setFrame(0);
					for (int i = 0; i < mg.addShowerSetV.size(); i++) {
						ShowerSeat ss = (ShowerSeat)mg.addShowerSetV.elementAt(i);
						if (ss.getDrawNum() == drawNum) {
							ss.setIsOnShower(false);
							break;
						}
					}
					moneyMoveOn = false;
					
					tempMoneyTime = 0;
				}
			}
		}
	}
	
	/**
	 * Drops half a heart and shows the angry bubble each time waitCountTime equals waitTime * 33 /
	 * 6 * tempWaitCountTime. Integer division can end the steps early: with waitTime 7 the step is
	 * 38, so six drops fall from 38 to 228 and the wait ends at 231. The index is held at 6 after
	 * the sixth step.
	 */
	public void checkWaitHeart(){
		if (waitCountTime == waitTime * 33 / 6 * tempWaitCountTime) {
			heartNum -= hp1Spr.getWidth() / 2;
			if (heartNum <= 0) {
				heartNum = 0;
			}
			tempWaitCountTime += 1;
			if (tempWaitCountTime >= 7) {
				tempWaitCountTime = 6;
			}
			bubbleType = 0;
		}
	}
	
	/**
	 * Resets the per-visit animations and counters and clears the shower and wait flags. It leaves
	 * heartNum, heartTime, customerSteamOn, customerMassageOn and both payout flags alone, so
	 * callers can use it while a payout is pending.
	 */
	public void init(){
		customerShowerSpr.setFrameSequenceData(mg.randTime(3));
		customerWaitSpr.setFrameSequenceData(0);
		customerFaceSpr.setFrameSequenceData(0);
		jumpSpr.setFrame(0);
		tempJump = 0;
		bubbleType = -1;
		tempWaitCountTime = 1;
		
		customerShowerStart = false;
		customerWaitStart = false;
		customerSteamStar = false;
		customerMassageStart = false;
		
		waitCountTime = 0;
		showerCountTime = 0;
		
		System.gc();
	}
	
	/**
	 * Moves a waiting, steam-reserved customer from chair waitChairNum to the steam seat and
	 * releases the reservation. waitChairNum is not compared with this customer's drawNum, so the
	 * caller must pick the right customer. Without a held reservation the chair is still freed and
	 * the waiting flags cleared, leaving no state set. Unlike init, it keeps bubbleType,
	 * tempWaitCountTime and the jump state.
	 */
	public void steamReSet(int waitChairNum){
		if (moneyOtherMoveOn == false) {
			if (customerWaitStart == true) {
				for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
					WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
					if (wcs.getDrawNum() == waitChairNum) {
						
						if (customerSteamStar == true) {
							SteamSeat sst = (SteamSeat)mg.addSteamSeatV.elementAt(0);
							if (sst.getIsOnSpa() == true) {
								X = sst.getSitX();
								Y = sst.getSitY();
								drawNum = sst.getDrawNum();
								
								sst.setIsOnSpa(false);
								sst.setWaitChairNum(-1);
								
								customerSteamOn = true;
							}
						} 
						
						wcs.setIsOnChair(false);
						wcs.setIsOnShower(false);
						wcs.setIsOnPaper(false);
						
						customerWaitNum = -1;
						
						customerShowerSpr.setFrameSequenceData(mg.randTime(3));
						customerWaitSpr.setFrameSequenceData(0);
						customerFaceSpr.setFrameSequenceData(0);
						
						customerShowerStart = false;
						customerWaitStart = false;
						customerSteamStar = false;
						customerMassageStart = false;
						
						waitCountTime = 0;
						showerCountTime = 0;
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same as steamReSet for the massage seat; it sets customerMassageOn instead.
	 */
	public void massageUse(int waitChairNum){
		if (moneyOtherMoveOn == false) {
			if (customerWaitStart == true) {
				for (int i = 0; i < mg.addWaitChairSetV.size(); i++) {
					WaitChairSeat wcs = (WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
					if (wcs.getDrawNum() == waitChairNum) {
						
						if (customerMassageStart == true) {
							MassageSeat mst = (MassageSeat)mg.addMassageChairSetV.elementAt(0);
							if (mst.getIsOnMassage() == true) {
								X = mst.getSitX();
								Y = mst.getSitY();
								drawNum = mst.getDrawNum();
								
								customerMassageOn = true;
								
								mst.setIsOnMassage(false);
								mst.setWaitChairNum(-1);
							}
						} 
						
						wcs.setIsOnChair(false);
						wcs.setIsOnShower(false);
						wcs.setIsOnPaper(false);
						
						customerWaitNum = -1;
						
						customerShowerSpr.setFrameSequenceData(mg.randTime(3));
						customerWaitSpr.setFrameSequenceData(0);
						customerFaceSpr.setFrameSequenceData(0);
						
						customerShowerStart = false;
						customerWaitStart = false;
						customerSteamStar = false;
						customerMassageStart = false;
						
						waitCountTime = 0;
						showerCountTime = 0;
						
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Clears the seat and payout flags without freeing any seat or resetting counters;
	 * customerSteamOn and customerMassageOn stay as they were.
	 */
	public void setAllPass(){
		customerShowerStart = false;
		customerWaitStart = false;
		customerSteamStar = false;
		customerMassageStart = false;
		moneyMoveOn = false;
		moneyOtherMoveOn = false;
	}
}
