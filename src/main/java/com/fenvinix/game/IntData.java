/*
 * Holds static tuning tables read by the game, where a row is picked by level or by an upgrade
 * level in mg.functionLv and a column by the value needed.
 */
package com.fenvinix.game;

public class IntData {

	/**
	 * One row per level, ten rows in all; the trailing comments give the level number.
	 */
	public static final int goal[][]={ {30,3500},//1
		                         {40,4500},    //2
		                             {50,7500},    //3
		                             {65,10500},    //4
		                             {80,13500},    //5
		                             {95,17500},    //6
		                             {105,19500},    //7
		                             {120,22500},    //8
		                             {135,25000},    //9
		                             {155,28500}    //10
		                             };
	public static final short customerTime[][]={
		                             {21,35},  //1
		                             {21,35},  //2
		                             {21,35},  //3
		                             {21,40},  //4
		                             {21,40},  //5
		                             {21,40},  //6
		                             {21,45},  //7
		                             {21,45},  //8
		                             {21,45},  //9
		                             {21,50},  //10
		                             {21,50}   //11
		                             };
	/**
	 * Indexed by mg.functionLv[0]. ScaleControl runs for (column 0 / 10) * 33 ticks, so 40 gives
	 * 132, and on the first tick it gives each eligible customer column 3 as hearts.
	 */
	public static final short scale[][]={
		                               {40,36,0,5},
		                               {50,35,5000,10},
		                               {60,33,10500,15}
		                             };
	/**
	 * Indexed by mg.functionLv[1]. CleanerControl gives column 2 as hearts to eligible customers
	 * on its first cleaning tick, and that value is 5 at every level.
	 */
	public static final short cleaner[][]={
		                               {25,0,5},
		                               {22,5000,5},
		                               {18,10500,5}
		                             };
	public static final short service[][]={
		                               {15,25,0,5},
		                               {25,23,5000,10},
		                               {35,20,10500,15}
		                             };
	public static final short show[][]={
		                               {5,50,0},
		                               {10,48,10500},
		                               {15,45,13500}
		                             };		                             
	public static final short steam[][]={
		                               {25,200,0},
		                               {20,350,13500},
		                               {18,500,15500}
		                             };
	/**
	 * Indexed by mg.functionLv[5]. MassageControl runs for (column 0 + 1) * 33 ticks, so 18 gives
	 * 627.
	 */
	public static final short massage[][]={
		                               {18,350,0},
		                               {20,500,14500},
		                               {25,800,18000}
		                             };

	public static final short money[]={0,50,80,120,135,155,185};  //0-6次
	public static final short face[]={3,3,0,0,2,2,1};  //0-6次

	public static final int levelKing[]={0,155000,165000};

	/**
	 * Ten entries, one per level, the same count as goal.
	 */
	public static final int trashShow[]={25,30,30,40,40,40,50,50,60,60}; //垃圾產生機率
}
