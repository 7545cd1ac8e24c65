/*
 * Shared global state and constants for the game: screen scaling against an 800x480 layout, player
 * stats and equipment, view, enemy and sound ids, shop and story text, and a purchase prompt. The
 * scaling helpers turn layout coordinates into screen pixels, and the purchase methods use them to
 * place the panel and its buttons. isBuyTouch and drawBuy share buy_type and buy_result. The
 * billing callback sets the result that both of them then act on. screenWidth and screenHeight
 * must be set before scaling gives nonzero values, and main and sp must be set before a purchase
 * touch.
 */
package com.raldario.kungfu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;

import cn.cmgame.billing.api.GameInterface;

import com.raldario.kungfu.Main;
import com.raldario.kungfu.R;

import java.util.HashMap;
import java.util.Random;

public class CommonUtils { 
	public static final int GAME_PAIXU=0;
	public static final int FPS = 30;
	public static final int VLONG=122;
	public static final int LEVEL_1=0;

	
	/**
	 * String keys whose text is the same as the names of the hurt_value_* fields further down.
	 */
	public static final String HURT_VALUE_FIST="hurt_value_fist";
	public static final String HURT_VALUE_DAO="hurt_value_dao";
	public static final String HURT_VALUE_JIAN="hurt_value_jian";
	public static final String HURT_VALUE_HELMET="hurt_value_helmet";
	public static final String HURT_VALUE_TROUSER="hurt_value_trouser";
	public static final String HURT_VALUE_SHOE="hurt_value_shoe";
	//////////////////////////////////////////////////////////////////
	public static final int MONEY_LEVEL1_10=66;
	/**
	 * Tier prices; the first four values equal the armour prices in str_armour_word2: 66 for
	 * levels 4 to 8, 88 for 14 to 18, 111 for 24 to 28 and 222 for 34 to 38.
	 */
	public static final int MONEY_LEVEL11_20=88;
	public static final int MONEY_LEVEL21_30=111;
	public static final int MONEY_LEVEL31_40=222;
	public static final int MONEY_LEVEL41_50=444;
	public static final int MONEY_LEVEL51_60=666;

	public static final int MAGATAMA_LEVEL31_40=39;
	public static final int MAGATAMA_LEVEL41_50=69;
	public static final int MAGATAMA_LEVEL51_60=99;
	
	/**
	 * Magatama prices 1, 2 and 3 match the 勾玉 costs of the matching pills in str_medicine_word2,
	 * at indices 1, 3 and 4.
	 */
	public static final int MAGATAMA_MEDECINE_JINCHUANGYAO=1;
	public static final int MAGATAMA_MEDECINE_RENSHENG=2;
	public static final int MAGATAMA_MEDECINE_LUOTIANDAN=3;
	////////////////////////////////////////////////////////////////
	public static final int MONEY_MEDECINE_TIEDAWAN=10;
	public static final int MONEY_MEDECINE_ZHIXUESAN=20;

	public static final int VLONG_B=277;
	public static final int ADDLIFE=+4;
	
	public static final int LEVEL_10=10;
	public static final int LEVEL_20=20;
	public static final int LEVEL_60=60;
	public static Typeface typeFace;
	/**
	 * isBuyTouch uses main as the context for the payment call and for its handler, and sp for the
	 * click sound, so both must be assigned before a prompt opens.
	 */
	public static Main main;
	public static MySoundPool sp;
	public static MyMediaPlayer mp;
	public static final String typePath="fonts/fzcy.ttf";
	
	public static HashMap<Integer,Integer > soundPoolMap=new HashMap<Integer,Integer >();
	public static boolean isMusic=true;
	public static float current_Music_Volume=0;
	public static int current_Sound_Volume=0;
	public static int maxVolume=0;
	
	public static final int LEVEL_30=30;
	public static final int LEVEL_40=40;
	public static final int LEVEL_50=50;
	public static boolean isStartThread=false;
	public static int isDialog=0;//1 对话。
	// 音效资源，顺序与 SOUND_* 常量对应
	public static int[] sp_values={R.raw.huiquan,R.raw.huidao,R.raw.huijian,R.raw.quanjue,
		R.raw.daojue,R.raw.jianjue,R.raw.yaoshui,R.raw.beida,R.raw.laoshubeida,R.raw.linghoubeida,R.raw.onclick};

	public static boolean isplay=false;
	public static int wudi=0;
	public static int xiaowudi=0;
	public static int lianji=	0;
	public static int hero_id=0;
	public static int addhurt=10;
	
	public static int level=1;//玩家等级
	public static int EXNOW=0;//现在的经验值
	public static int EXMAX=195;//最大的经验值

	public static int EX_values=0;
	public static int hurt=20;
	public static int money=0;
	public static int magatama=0;
	public static int hp=1000;
	public static int hp_values=0;
	public static int hp_max=1000;
	public static int anger=1000;
	public static int anger_values=0;
	public static int anger_max=1000;
	
	public static int good_values=0;
	public static int skill_status=0;
	public static int unique_skill_status=0;
	public static int view_status=0;
	public static int enemy_values=0;//敌人消失的数量
	public static int res_time=0;
	public static boolean isPass=false;
	public static int mapLevel=1;
	public static int mapMax=1;
	/**
	 * isBuyTouch passes VIEW_NOPASS to main.handler.sendEmptyMessage, so these ids also serve as
	 * handler message codes.
	 */
	public final static int VIEW_MENU=0;
	public final static int VIEW_GAME=1;
	public final static int VIEW_HELP=2;
	public final static int VIEW_TTTT=3;
	public final static int VIEW_ABOUT=4;
	public final static int VIEW_OPTIONS=5;
	public final static int VIEW_MAP=6;
	public final static int VIEW_PASS=7;
	public final static int VIEW_JIANBIAN=8;
	public final static int VIEW_NOPASS=9;
	public final static int VIEW_SHOP=10;
	public final static int KILLSONE=7;
	public final static int KILLSTWO=8;
	public final static int KILLSTHREED=9;
	public final static int KILLSFOUR=10;

////////////////////////////////////////////////////////////

	public static int Level_status =0;
	public static long time_s=0;//秒作为单位
	public static long time_m=0;//分作为单位
	////////////////////////////////////////////////////
	public static final String str_weapon_word[]={
			"皮质全套：普通兽皮所致的破拳套。",
			"青铜刀：铜锈斑斑的破刀。",
			"青铜剑：很普通的剑，锈迹斑斑，品质很差。",
			"锁链拳套：普通生铁所打造，普遍。。",
			"铁  刀：普通生铁打造。",
			"铁  剑：生铁打造，用练武是不错的选择。",
			"淬铁拳套：打造时添加了赤铜，微微发光，沉意。",
			"赤铜刀：赤铜打造，微微发光，破气。",
			"赤铜剑：打造时添加了赤铜，微微发光，锋利。",
			"铜锁拳套：淬火以铜，七七之数所铸。",
			"冷月刀：冷若实质的月光所化。",
			"青锋剑：挥三尺青峰，必血溅七步。",
			"精钢拳套：炼钢之心，九九方成,精气倾注，地裂天崩。",
			"古锭刀：沉锭所铸，纵横古今,古锭残刃，霸气未尽。",
			"古锭剑：沉锭所铸，纵横古今,古锭残刃，霸气未尽。",
			"黑陨拳套：累积数百年的天外陨石，消耗数代人的心血之器。",
			"黑陨刀：累积数百年的天外陨石，消耗数代人的心血之器。",
			"黑陨剑：累积数百年的天外陨石，消耗数代人的心血之器。",
	};
	
	/**
	 * Entry i gives the level, price and attack bonus of the weapon described at index i of
	 * str_weapon_word; both arrays hold 18 entries.
	 */
	public static final String str_weapon_word2[]={
			"等级 3  金币 33  攻击力+60",
			"等级 7  金币  66  攻击力+60",
			"等级 9  金币  99  攻击力+60",
			"等级13  金币  99  攻击力+150",
			"等级17  金币 111  攻击力+150",
			"等级19  金币 333  攻击力+150",
			"等级23  金币 333  攻击力+300",
			"等级27  金币 555  攻击力+300",
			"等级29 金币 666  攻击力+300",
			"等级33  金币 777  攻击力+600",
			"\t等级37  金币 888  攻击力+600",
			"等级39  金币 999  攻击力+600",
			"等级43  勾玉39  攻击力+900",
			"等级47  勾玉39  攻击力+900",
			"等级49  勾玉39  攻击力+900",
			"等级53  勾玉69  攻击力+1500",
			"等级57  勾玉69  攻击力+1500",
			"等级59  勾玉69  攻击力+1500",
	};
	
	public static final String str_armour_word[]={
			"棉布衣：稍稍能御寒的棉布衣。",
			"棉布裤：稍稍能御寒的棉布衣。",
			"棉布鞋：稍稍能御寒的棉布衣。",
			"行者僧衣：少林俗家弟子经常穿戴的衣物。",
			"行者僧裤：少林俗家弟子经常穿戴的衣物。",
			"行者僧鞋：少林俗家弟子经常穿戴的衣物。",
			"罗汉（衣）：习武之人非常喜欢，能证明武者的身份。",
			"罗汉（裤）：习武之人非常喜欢，能证明武者的身份。",
			"罗汉（鞋）：习武之人非常喜欢，能证明武者的身份。",
			"踏空（衣）：不知多少人始于此，亦终于此。",
			"踏空（裤）：不知多少人始于此，亦终于此。",
			"踏空（鞋）：不知多少人始于此，亦终于此。",
			"霓裳（衣）：传闻此物表达着神仙眷侣的浓浓相思之苦。",
			"霓裳（裤）：传闻此物表达着神仙眷侣的浓浓相思之苦。",
			"霓裳（鞋）：传闻此物表达着神仙眷侣的浓浓相思之苦。",
			"悟世（衣）：入世，历世，忘世，方能悟世。",
			"悟世（裤）：入世，历世，忘世，方能悟世。",
			"悟世（鞋）：入世，历世，忘世，方能悟世。",
	};
	
	/**
	 * Entry i gives the level, price and max-life bonus of the armour described at index i of
	 * str_armour_word; both arrays hold 18 entries.
	 */
	public static final String str_armour_word2[]={
			"等级 4  金币 66  最大生命值+60",
			"等级 6  金币 66  最大生命值+60",
			"等级 8  金币 66  最大生命值+150",
			"等级14  金币 88  最大生命值+150",
			"等级16  金币 88  最大生命值+150",
			"等级18  金币 88  最大生命值+150",
			"等级24  金币111  最大生命值+300",
			"等级26  金币111  最大生命值+300",
			"等级28  金币111  最大生命值+300",
			"等级34  金币222  最大生命值+600",
			"等级36  金币222  最大生命值+600",
			"等级38  金币222  最大生命值+600",
			"等级44  勾玉19  最大生命值+900",
			"等级46  勾玉19  最大生命值+900",
			"等级48  勾玉19  最大生命值+900",
			"等级54  勾玉29  最大生命值+1500",
			"等级56  勾玉29  最大生命值+1500",
			"等级58  勾玉29  最大生命值+1500",
	};
	public static final String str_medicine_word[]={
		"跌打丸：江湖郎中出售,用于跌打损伤,较慢的恢复生命值。",
		"金创药：行走江湖必备,治疗效果很好,瞬间的恢复生命值。",
		"止血散：常见的草药,可止血，缓慢的恢复生命值。",
		"人参：罕见，极品，似人形,瞬间补气生血的高效妙药。",
		"罗天丹：仙人修炼所用的仙丹，服用后犹如神住。",
	};
	
	/**
	 * Paired by index with str_medicine_word; both arrays hold 5 entries.
	 */
	public static final String str_medicine_word2[]={
		"效果：5秒内恢复最大生命值的10%。   金币 5",
		"效果：瞬间恢复最大生命值的10%。    勾玉1",
		"效果：5秒内恢复最大生命值的50%。   金币 150",
		"效果：瞬间恢复最大生命值的50%。    勾玉2",
		"效果：10秒内免疫一切伤害。         勾玉3",
	};
	//               S K I L L
	public static final String str_skill_word[]={
		"碎地拳（拳）：方寸之力碎百步之地，方为碎地拳！",
		"月牙斩（刀）：以真气入刀尖，以残月斩天下！",
		"前突刺（剑）：十步杀一人，千里不留行！",
		"快字决（拳）：旋转、极速、瞬移、秒杀……",
		"破字决（刀）：刀光、乱舞、破风、大巧不工……",
		"缠字决（剑）：剑影、封技、舍身、蓄力一击……",
	};
	/**
	 * Paired by index with str_skill_word; both arrays hold 6 entries.
	 */
	public static final String str_skill_word2[]={
		"效果：对正前方直线上的所有敌人造成200%伤害。 免费",
		"效果：对正前方小范围所有敌人造成200%伤害。   免费",
		"效果：对正前方直线上的所有敌人造成200%伤害。 免费",
		"效果：穿过当前敌人，并对其造成600%伤害。   勾玉1",
		"效果：以刀气摧毁一切，对敌人造成1100%伤害。 勾玉9",
		"效果：缠绕敌人挥剑做最后一击，造成1400%伤害。勾玉9",
	};
	public static final String juqing[]={
		"  “师父！师父！你们放开我师父 !“     ",
		"”龙，快走！好好磨练自己，替我报仇！！”",
		"     ......     ",
		"     三年后，龙，武功大成，离开少林寺，     ",
		"踏入了江湖，走上了为师报仇的路 !",
		"       ......       ",
		" “记得师父说过，自身修炼那是自然，     ",
		"但也要些神兵利器配合，才能提高自己的实力”。     ",
		" “神兵利器，去哪找呢？”     ",
		" “咦……地图右上角的商店看看吧，     ",
		"虽然是家黑店，但也许会有我需要的装备呢。     ",
		"       ",
	};
	
	/**
	 * -1 means no purchase prompt is open; setting it to BUY_LIFE or BUY_GOUYU opens one, and
	 * isBuyTouch sets it back to -1 to close it.
	 */
	public static int buy_type=-1;
	public static final int BUY_LIFE=0;
	public static final int BUY_GOUYU=1;
	/** 0 while the prompt asks, then BUY_OK or BUY_FAIL. */
	public static int buy_result=0;
	public static final int BUY_OK=1;
	public static final int BUY_FAIL=2;
	/** Magatama that one purchase adds. */
	public static final int MAGATAMA_BUY=30;
	/** Left edges of the panel's buttons; the closing one overlaps neither, as the shop acts on down and up. */
	private static final int BUY_YES_X=233, BUY_NO_X=457, BUY_CLOSE_X=345;

	public static Random ran=new Random();
	public static boolean newStart=true;
	public static boolean isToStart=false;
	
	///屏幕宽高///
	public static int screenWidth=0;
	/**
	 * Both stay 0 until assigned, and every scaling helper below returns 0 until then.
	 */
	public static int screenHeight=0;
	public static int mapWidth=0;
	public static int mapHeight=0;
	public static float offset_x=0;
	public static float offset_y=0;
	public static int mapUp=0;
	public static int mapDown=0;

	
	////////////////////////////////
	public static int fist=-1;
	public static int dao=-1;
	public static int jian=-1;
	
	public static int helmet=-1;
	public static int trouser=-1;
	public static int shoe=-1;

	public static int skill_fist=0;
	public static int skill_dao=-1;
	public static int skill_jian=-1;
	
	public static int medecine=-1;
	
	
	/////////////////////////////////
	public static int hurt_value_fist=0;
	public static int hurt_value_dao=0;
	public static int hurt_value_jian=0;
	
	public static int hurt_value_helmet=0;
	public static int hurt_value_trouser=0;
	public static int hurt_value_shoe=0;
	
	public static int music_circle_x=450;
	public static int music_circle_y=207;
	public static int sound_circle_x=450;
	public static int sound_circle_y=288;
	
	///////////////////////////////////
	private static Matrix mat=new Matrix();
	public static boolean STOP=false;
	public static boolean BUY=false;
	public static boolean Task=false;
	
	public static int cover=0;
	public static final int DEATH=-1;
	public static final int STAND=0;
	public static final int WALK=2;
	public static final int FIGHT=1;
	public static final int FEI=5;
	public static final int ISFIGHT=3;
	public static final int SLEEP=6;
	public static final int HERO=-1;
	public static final int ENEMY_LAOSHU =0;
	public static final int ENEMY_LAOSHU2 =1;
	public static final int ENEMY_MAOZEI=2;
	public static final int ENEMY_MAOZEI2=3;
	public static final int ENEMY_MAOZEI3=4;
	public static final int ENEMY_ZHANGJIANSHAOXIA=5;
	public static final int ENEMY_ZHANGJIANSHAOXIA2=6;
	public static final int ENEMY_ZHANGJIANSHAOXIA3=7;
	public static final int ENEMY_FLOWER=8;
	public static final int ENEMY_FLOWER2=9;
	public static final int ENEMY_YUANHOU=10;
	public static final int ENEMY_YUANHOU2=11;
	public static final int ENEMY_FEICHONG=12;
	public static final int ENEMY_FEICHONG2=13;
	public static final int ENEMY_LANG=14;
	public static final int ENEMY_LANG2=15;
	public static final int ENEMY_LINGHOU=16;
	public static final int ENEMY_LINGHOU2=17;
	public static final int ENEMY_HESHANG=18;

	public static final int ENEMY_MAOZEI4=26;
	public static final int ENEMY_MAOZEI5=27;
	public static final int ENEMY_ZHANGJIANSHAOXIA4=28;
	public static final int ENEMY_ZHANGJIANSHAOXIA5=29;
	public static final int ENEMY_X_FEICHONG1=30;
	public static final int ENEMY_X_MAOZEI1=31;
	public static final int ENEMY_X_HESHANG1=32;
	
	public static final int ENEMY_X_HESHANG2=33;
	public static final int ENEMY_X_SHAOXIA3=34;
	public static final int ENEMY_X_HESHANG3=35;
	public static final int ENEMY_X_HESHANG4=36;
	
	public static final int ENEMY_X_LANG_B=37;
	public static final int ENEMY_X_FEICHONG_B=38;
	public static final int ENEMY_X_LINGHOU_B=39;
	public static final int ENEMY_B_LANG=21;
	public static final int ENEMY_B_FEICHONG=22;
	public static final int ENEMY_B_LINGHOU=23;
	
	// sound ids for sp.play
	public static final int SOUND_HUIQUAN=1;
	/**
	 * Sound ids run from 1 to 11, one above the index of their resource in sp_values; for example,
	 * SOUND_ONCLICK 11 pairs with sp_values[10], R.raw.onclick.
	 */
	public static final int SOUND_HUIDAO=2;
	public static final int SOUND_HUIJIAN=3;
	public static final int SOUND_QUANJUE=4;
	public static final int SOUND_DAOJUE=5;
	public static final int SOUND_JIANJUE=6;
	public static final int SOUND_YAOSHUI=7;
	public static final int SOUND_BEIDA=8;
	public static final int SOUND_LAOSHUBEIDA=9;
	public static final int SOUND_LINGHOUBEIDA=10;
	public static final int SOUND_ONCLICK=11;
	
	// 以 800x480 为基准的缩放比例
	public static float getScale_x(){
		// Width ratio against the 800-pixel layout; for example, a 1280-wide screen gives 1.6.
		return screenWidth/800.0f;
	}
	public static float getScale_y(){
		return screenHeight/480.0f;
	}
	/**
	 * Multiplies before dividing and then truncates toward zero; with screenWidth 1280, x 223
	 * gives 285440/800 = 356.8, so 356.
	 */
	public static int getValues_x(float x){
		return (int) ((screenWidth*x)/800.0f);
	}
	/**
	 * With screenHeight 720, y 290 gives 208800/480 = 435.
	 */
	public static int getValues_y(float y){
		return (int) ((screenHeight*y)/480.0f);
	}
	/**
	 * While a purchase prompt shows, every touch is its own: yes pays through the billing SDK and
	 * shows the result, no or closing the result ends it. A life not bought ends the fight.
	 */
	public static boolean isBuyTouch(float x,float y){
		// Returning false lets the caller handle the touch normally when no prompt is open.
		if(buy_type==-1)
			return false;
		// The yes button works only while the prompt is asking (buy_result 0); once a result is
		// shown, this branch no longer matches.
		if(buy_result==0 && getBuyRect(BUY_YES_X).contains((int)x, (int)y)){
			sp.play(SOUND_ONCLICK);
			// The product string follows buy_type: "life" for BUY_LIFE, otherwise "magatama". The
			// result comes back later through the callback, not from this call.
			GameInterface.pay(main, buy_type==BUY_LIFE ? "life" : "magatama", new GameInterface.PayCallback(){
				@Override
				public void onResult(boolean paid) {
					// A paid life refills hp to hp_max, and paid magatama adds MAGATAMA_BUY (30);
					// an unpaid result leaves both unchanged.
					if(paid && buy_type==BUY_LIFE)
						hp=hp_max;
					else if(paid)
						magatama+=MAGATAMA_BUY;
					// Setting buy_result to nonzero makes drawBuy show the ok or fail panel and
					// moves the working button to the close position.
					buy_result=paid ? BUY_OK : BUY_FAIL;
				}
			});
		}else if(getBuyRect(buy_result==0 ? BUY_NO_X : BUY_CLOSE_X).contains((int)x, (int)y)){
			sp.play(SOUND_ONCLICK);
			// A life prompt that ends without BUY_OK, whether declined or unpaid, sends
			// VIEW_NOPASS to main.handler, which ends the fight.
			if(buy_type==BUY_LIFE && buy_result!=BUY_OK)
				main.handler.sendEmptyMessage(VIEW_NOPASS);
			// Resetting both values means the next prompt starts in the asking state and drawBuy
			// draws nothing until then.
			buy_type=-1;
			buy_result=0;
		}
		// Every touch is consumed while a prompt is open, including touches outside the buttons.
		return true;
	}

	/**
	 * Draws the open purchase over the view: the prompt with yes and no, or its result with one
	 * button that closes it.
	 */
	public static void drawBuy(Canvas canvas){
		if(buy_type==-1)
			return;
		// The panel follows buy_type, but once buy_result is nonzero it is replaced by the ok or
		// fail panel.
		Bitmap panel=buy_type==BUY_LIFE ? ImageFactory.buy_life : ImageFactory.buy_gouyu;
		if(buy_result!=0)
			panel=buy_result==BUY_OK ? ImageFactory.buy_ok : ImageFactory.buy_fail;
		// The panel is 354x236 in layout pixels at (223,122); on 1280x720 it spans left 356, top
		// 183, right 923, bottom 537.
		canvas.drawBitmap(panel, null, new Rect(getValues_x(223), getValues_y(122),
				getValues_x(223+354), getValues_y(122+236)), null);
		if(buy_result==0){
			canvas.drawBitmap(ImageFactory.buy_yes, null, getBuyRect(BUY_YES_X), null);
			canvas.drawBitmap(ImageFactory.buy_no, null, getBuyRect(BUY_NO_X), null);
		}else{
			// The result state reuses the yes bitmap as its close button, at BUY_CLOSE_X, the same
			// rect that isBuyTouch tests.
			canvas.drawBitmap(ImageFactory.buy_yes, null, getBuyRect(BUY_CLOSE_X), null);
		}
	}

	/** A 110x54 button of the purchase panel whose left edge is x. */
	private static Rect getBuyRect(int x){
		// All buttons share layout rows 290 to 344, and each edge is scaled on its own; on
		// 1280x720, x 233 gives left 372, right 548, top 435, bottom 516.
		return new Rect(getValues_x(x), getValues_y(290), getValues_x(x+110), getValues_y(290+54));
	}

	/**
	 * Destroys the media player first so it is released before the process ends, then kills the
	 * app's own process; if killProcess returns, System.exit(0) stops the VM, and any exception is
	 * printed rather than thrown.
	 */
	public static void destroyApp(){
		
		try {
			if(mp!=null){
				mp.destroy();
			}
			
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
