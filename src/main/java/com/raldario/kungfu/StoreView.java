/*
 * Runs the shop screen on a SurfaceView. A background thread repaints it about every 60 ms while
 * touch events switch between the fist, armour, medicine and skill tabs, page through items and
 * select one of eight slots. Money, magatama, equipped indices and hurt values live in static
 * CommonUtils fields, and ownership lives in isbuy; readState loads both from main.shared when the
 * view is built, and saveState writes them back. Buying takes a fixed order of steps: a first tap
 * highlights a slot, and a second tap on it runs showDialogWhich, then judgeLevel, then
 * canBuyOrNot, then judgeMoney or judgeMagatama. Confirming the dialog equips the item, then calls
 * cost and then dealHurt.
 */
package com.raldario.kungfu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raldario.kungfu.utils.CommonUtils;
import com.raldario.kungfu.utils.ImageFactory;

//商店view
public class StoreView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	/**
	 * Activity used as the Context for the view and its dialogs, as the source of the shared
	 * preferences and their editor, and to switch screens through initView.
	 */
	Main main;
	Canvas canvas;
	Thread thread;
	SurfaceHolder sur;
	/**
	 * The render loop in run keeps going while this is false. surfaceCreated clears it and
	 * surfaceDestroyed sets it.
	 */
	boolean flag;
	Paint paint,strokePaint;
	ImageFactory image;
	/**
	 * All built once in initRect from scaled design coordinates. draw and the touch handlers use
	 * the same rects, so a button only has to be moved in initRect.
	 */
	private Rect rect_people,rect_ji,
	rect_people_weapon,rect_people_helmet,rect_people_trouser,rect_people_shoe,
	rect_fist,rect_armor,rect_medicine,rect_skill,
	arrow_up,arrow_down,buy,
	rect_back,rect_play,
	rect_buy_magatama;
	/**
	 * Range 0..2, clamped in arrow_contains. An item's index in the image and text arrays is
	 * page*8 + slot.
	 */
	int fistPage=0,armourPage=0;
	//武器和盔甲当前所在的页
	Matrix mat;
	/**
	 * Scratch count set by drawFour on every call.
	 */
	int drawCount=0;
	/**
	 * Index at which each of the six tiers starts in a column-of-three layout: a fist or helmet
	 * sits at the value, a dao or trouser at value+1, a jian or shoe at value+2. For example, dao
	 * index 10 = six_value[3]+1, so it gets six_hurt[3] = 600.
	 */
	public int[] six_value={0,3,6,9,12,15};//六种武器值
	/**
	 * Parallel to six_value: the entry at tier i is the hurt value for that tier.
	 */
	public int[] six_hurt={60,150,300,600,900,1500};
	//六种武器对应的攻击力
	int fist_dialog=-1,armor_dialog=-1,medicine_dialog=-1,skill_dialog=-1;
	//这两个值用于显示点击后显示对话框，
	//分别用于判断点击的是哪个武器
		int fist_which = -1,armour_which=-1,medecine_which=-1,skill_which=-1;
		//点击的八个方块中的某一个
		int click_left=-1,click_top=-1,click_right=-1,click_bottom=-1;
		/**
		 * Description lines shown under the item grid by drawWord1 and drawWord2. A null value
		 * draws nothing.
		 */
		String str_weapon_word=null,str_weapon_word2=null;
		String str_armour_word=null,str_armour_word2=null;
		String str_medecine_word=null,str_medecine_word2=null;
		String str_skill_word=null,str_skill_word2=null;
	//点击八个装备框时,显示可买装备的解释
		String money_not_enough="对不起,您的金币不足";
		String inform_magatama_5="此件装备需要69勾玉";
		String inform_magatama_6="此件装备需要99勾玉";
		String inform_buy="您是否购买?";
	//购买哪件装备时所需要的勾玉或者金币不足,所给出的提示消息
		private Rect eights[]=new Rect[8];
		//这里是点击商店页面中，八个可买东东矩形框
	private boolean isFist=true,isArmour=false,isMedicine=false,isSkill=false,
	isPeople=true,isJi=false;
	//点人时显示人的身体装备，点技时显示的是技能栏和丹药
	private boolean buy_magatama=false;//是否购买勾玉
	public final static int eight[]={0,1,2,3,4,5,6,7};
	/**
	 * Indexed by slot on weapon page 0. judgeLevel compares the entry against CommonUtils.level
	 * before any price check.
	 */
	public final static int eight_i0_level[]={3,7,9,13,17,19,23,27};
	//武器的需要达到的等级
	public final static int eight_i0_money[]={33,66,99,99,111,333,333,555};
	//武器的消耗金币值
	public final static int eight_i1_level[]={29,33,37,39,43,47,49,53};
	/**
	 * Weapon page 1 prices, indexed by slot. canBuyOrNot and cost bypass slots 4 and 5 because
	 * those are charged in magatama.
	 */
	public final static int eight_i1_money[]={666,777,888,999,1111,1111,1111,2222};
	/**
	 * Page 2 holds only two items, which matches drawFour and fist_contains only using slots 0 and
	 * 1 on page 2.
	 */
	public final static int eight_i2_level[]={57,59};
	public final static int eight_i2_money[]={2222,2222};
	
	/**
	 * Armour level requirements, one array per page, indexed by slot like the weapon arrays.
	 */
	public final static int eight_j0_level[]={4,6,8,14,16,18,24,26};
	//盔甲的需要达到的等级
	public final static int eight_j1_level[]={28,34,36,38,44,46,48,54};
	public final static int eight_j2_level[]={56,58};
	/**
	 * Ownership flags, where 1 means bought. Weapons use page*8+slot (0..17), armour uses
	 * 18+page*8+slot (18..35), and skill slots 3, 4 and 5 use 41, 42 and 43. Each flag is stored
	 * under the key "buy"+index.
	 */
	public int[] isbuy=new int[44];
	/**
	 * Scratch state reused by drawMoney and drawMagatama on every frame.
	 */
	public String str_money="";
	public int length_money=0;
	public Bitmap money=null;
	public StoreView(Main main) {
		super(main);
		mat=new Matrix();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
		// main must be assigned before readState runs below, because readState reads main.shared.
		this.main=main;
		image=new ImageFactory(main);
		sur=getHolder();
		sur.addCallback(this);
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(CommonUtils.typeFace);
		paint.setTextSize(25);
		// setColor replaces the alpha too, so the setAlpha(120) that follows is what fixes the
		// text's opacity; swapping the two lines would change it.
		paint.setColor(0xCCFF00);	
		paint.setAlpha(120);
		strokePaint=new Paint();
		strokePaint.setColor(Color.RED);
		strokePaint.setStyle(Paint.Style.STROKE);
		readState();
		initRect();
	}
	/**
	 * armour_which is a field rather than a local because armour_watch and showDialogOrNot read
	 * it. On page 2 only slots 0 and 1 are tested, since the lower slots hold nothing.
	 */
	public void armour_contains(int x,int y){
		for(armour_which=0;armour_which<eights.length;armour_which++){
			if(armourPage==2){//因为armourPage==2时下面的第二排是空的，
				//故armour_which>1时无法点中，故不再弹出
				if(armour_which<2){
					armour_watch(x,y);
				}
			}else{
				armour_watch(x,y);
			}
		}
	}
	/**
	 * For any index n ≥ 0, exactly one of n%3, (n-1)%3 or (n-2)%3 is 0, so every slot reaches the
	 * same body. The split follows the helmet/trouser/shoe columns used in showDialog_buy. For
	 * example, slot 5 on page 1 gives n = 13, which takes the second branch.
	 */
	public void armour_watch(int x,int y){
		if((armour_which+armourPage*8) % 3 == 0){
			if(eights[armour_which].contains(x, y)){
				// Text arrays are indexed across pages: page 1 slot 2 reads entry 10.
				str_armour_word=CommonUtils.str_armour_word[armour_which+armourPage*8];
				str_armour_word2=CommonUtils.str_armour_word2[armour_which+armourPage*8];
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				showDialogOrNot();
			}
		}
		else if((armour_which-1+armourPage*8) % 3 == 0){
			if(eights[armour_which].contains(x, y)){
				str_armour_word=CommonUtils.str_armour_word[armour_which+armourPage*8];
				str_armour_word2=CommonUtils.str_armour_word2[armour_which+armourPage*8];
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				showDialogOrNot();
			}
		}
		else if((armour_which-2+armourPage*8) % 3 == 0){
			if(eights[armour_which].contains(x, y)){
				str_armour_word=CommonUtils.str_armour_word[armour_which+armourPage*8];
				str_armour_word2=CommonUtils.str_armour_word2[armour_which+armourPage*8];
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				showDialogOrNot();
			}
		}
	}
	
	/**
	 * The selection is cleared before paging so that a slot chosen on the old page can't open a
	 * dialog for a different item on the new page. Only the fist and armour tabs page; on the
	 * medicine and skill tabs the arrows just clear the selection.
	 */
	public void arrow_contains(int x,int y){
		if(arrow_up.contains(x,y)){
			CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
			dialogToArrow();
			if(isFist){
				fistPage--;
				if(fistPage<=0){
					fistPage=0;
				}
			}else{
				if(isArmour){
					armourPage--;
					if(armourPage<=0){
						armourPage=0;
					}
				}
			}
		}else{
			if(arrow_down.contains(x,y)){
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				dialogToArrow();
				if(isFist){
					fistPage++;
					if(fistPage>=2){
						fistPage=2;
					}
				}else{
					if(isArmour){
						armourPage++;
						if(armourPage>=2){
							armourPage=2;
						}
					}
				}
			}
		}
	}
	
	/**
	 * State is saved before the map view is shown, so purchases survive leaving the shop.
	 */
	public void back_contains(int x,int y){
		if(rect_back.contains(x,y)){
			CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
			saveState();//将状态存起来
			main.initView(CommonUtils.VIEW_MAP);
		}
	}
	
	/**
	 * buy_magatama makes draw show the pressed image until ACTION_UP in onTouchEvent clears it.
	 */
	public void buy_contains(int x,int y){
		if(buy.contains(x, y)){
			buy_magatama=true;
			main.buy();
		}
	}
	/**
	 * Runs only after judgeLevel has passed. It picks the currency and price from the tab, page
	 * and slot, and these must stay in step with the amounts cost deducts. For example, armour
	 * page 1 slot 2 falls in the 1..3 range and checks MONEY_LEVEL31_40.
	 */
	public void canBuyOrNot(int i,int page){
		if(isFist){
				if(page==0){
					if(i==4){
						judgeMagatama(CommonUtils.magatama, 39, "需要39勾玉是否购买");
					}else if(i==5){
						judgeMagatama(CommonUtils.magatama, 69, "需要69勾玉是否购买");
					}else{
						// On every weapon page slots 4 and 5 cost magatama; the other slots take
						// their price from that page's money array.
						judgeMoney(CommonUtils.money, eight_i0_money[i],eight_i0_money[i]+ "金币");
					}
				}else if(page==1){
					if(i==4){
						judgeMagatama(CommonUtils.magatama, 39, "需要39勾玉是否购买");
					}else if(i==5){
						judgeMagatama(CommonUtils.magatama, 69, "需要69勾玉是否购买");
					}else{
						judgeMoney(CommonUtils.money, eight_i1_money[i], eight_i1_money[i]+"金币");
					}
				}else if (page==2){
					if(i==4){
						judgeMagatama(CommonUtils.magatama, 39, "需要39勾玉是否购买");
					}else if(i==5){
						judgeMagatama(CommonUtils.magatama, 69, "需要69勾玉是否购买");
					}else{
						judgeMoney(CommonUtils.money, eight_i2_money[i], eight_i2_money[i]+"金币");
					}
				}
		}else if (isArmour){
			if(page==0){
				if(i>=0&&i<3){
					judgeMoney(CommonUtils.money, CommonUtils.MONEY_LEVEL1_10, "66金币");
				}else if(i>=3&&i<6){
					judgeMoney(CommonUtils.money, CommonUtils.MONEY_LEVEL11_20, "88金币");
				}else if(i>=6&&i<=7){
					judgeMoney(CommonUtils.money, CommonUtils.MONEY_LEVEL21_30, "111金币");
				}
			}else if(page==1){
				if(i==0){
					judgeMoney(CommonUtils.money, CommonUtils.MONEY_LEVEL21_30, "111金币");
				}else if(i>0&&i<=3){
					judgeMoney(CommonUtils.money, CommonUtils.MONEY_LEVEL31_40, "222金币");
				}else if(i>3&&i<=6){
					judgeMagatama(CommonUtils.magatama, 19, "需要19勾玉是否购买?");
				}else {
					judgeMagatama(CommonUtils.magatama, 29, "需要29勾玉是否购买?");
				}						
			}else {
				// Armour page 2 has one price, 29 magatama, for both of its items.
				judgeMagatama(CommonUtils.magatama, 29, "需要29勾玉是否购买?");
			}
		}
	}
	/**
	 * Charges only when an equipment or skill item isn't already flagged in isbuy, so equipping an
	 * owned item again is free. Medicine has no flag and is charged on every purchase. Skill slots
	 * 0 to 2 have no branch, so they cost nothing.
	 */
	public void cost(int i,int page){
		//i:为点中的哪个框
		if(isFist){
			if(page==0){
				if(isbuy[i]!=1){
					isbuy[i]=1;
					if(i==4){
						CommonUtils.magatama=CommonUtils.magatama-39;
					}else if(i==5){
						CommonUtils.magatama=CommonUtils.magatama-69;
					}else{
						CommonUtils.money=CommonUtils.money-eight_i0_money[i];
					}
				}
			}else if (page==1){
				if(isbuy[i+8]!=1){
					isbuy[i+8]=1;
					if(i==4){
						CommonUtils.magatama=CommonUtils.magatama-39;
					}else if(i==5){
						CommonUtils.magatama=CommonUtils.magatama-69;
					}else{
						CommonUtils.money=CommonUtils.money-eight_i1_money[i];
					}
				}
			}else if (page==2){
				if(isbuy[i+16]!=1){
					isbuy[i+16]=1;
					if(i==4){
						CommonUtils.magatama=CommonUtils.magatama-39;
					}else if(i==5){
						CommonUtils.magatama=CommonUtils.magatama-69;
					}else{
						CommonUtils.money=CommonUtils.money-eight_i2_money[i];
					}
				}
			}			
		}else if(isArmour){
			if(page==0){
				// The armour flag sits 18 past the slot: page 0 slot 3 sets isbuy[21].
				if(isbuy[i+18]!=1){
					isbuy[i+18]=1;
					if(i>=0&&i<3){
						CommonUtils.money=CommonUtils.money-CommonUtils.MONEY_LEVEL1_10;
					}else if(i>=3&&i<6){
						CommonUtils.money=CommonUtils.money-CommonUtils.MONEY_LEVEL11_20;
					}else if(i>=6&&i<=7){
						CommonUtils.money=CommonUtils.money-CommonUtils.MONEY_LEVEL21_30;
					}
						
				}
			}else if(page==1){
				if(isbuy[i+18+8]!=1){
					isbuy[i+18+8]=1;
					if(i==0){
						CommonUtils.money=CommonUtils.money-CommonUtils.MONEY_LEVEL21_30;
					}else if(i>0&&i<=3){
						CommonUtils.money=CommonUtils.money-CommonUtils.MONEY_LEVEL31_40;
					}else if(i>3&&i<=6){
						CommonUtils.magatama=CommonUtils.magatama-19;
					}else {
						CommonUtils.magatama=CommonUtils.magatama-29;
					}						
				}
			}else if(page==2){
				// Page 2 slot 1 sets isbuy[35] and takes 29 magatama, the same amount canBuyOrNot
				// checked.
				if(isbuy[i+18+16]!=1){
					isbuy[i+18+16]=1;
					CommonUtils.magatama=CommonUtils.magatama-29;
				}
			}
		}
		else if(isMedicine){
			if(i==0){
				CommonUtils.money=CommonUtils.money-5;
			}else if(i==1){
				CommonUtils.magatama=CommonUtils.magatama-CommonUtils.MAGATAMA_MEDECINE_JINCHUANGYAO;
			}else if(i==2){
				CommonUtils.money=CommonUtils.money-150;
			}else if(i==3){
				CommonUtils.magatama=CommonUtils.magatama-CommonUtils.MAGATAMA_MEDECINE_RENSHENG;
			}else if (i==4){
				CommonUtils.magatama=CommonUtils.magatama-CommonUtils.MAGATAMA_MEDECINE_LUOTIANDAN;
			}
		}
		else if(isSkill){
			//买技能这里逻辑上没有添加等级
			if(i==3){
				if(isbuy[41]!=1){
					isbuy[41]=1;
					CommonUtils.magatama=CommonUtils.magatama-1;
				}
			}else if(i==4){
				if(isbuy[42]!=1){
					isbuy[42]=1;
					CommonUtils.magatama=CommonUtils.magatama-9;
				}
			}else if(i==5){
				if(isbuy[43]!=1){
					isbuy[43]=1;
					CommonUtils.magatama=CommonUtils.magatama-9;
				}
			}
		}
		
	}
	/**
	 * Clears the highlight. draw only outlines a slot when all four edges are set.
	 */
	public void  dealEightClick(){
		click_bottom=-1;
		click_left=-1;
		click_right=-1;
		click_top=-1;
	}
	
	/**
	 * Clears all four tab flags so the caller can then set exactly one.
	 */
	public void dealFourWeapon(){
		isFist=false;
		isArmour=false;
		isMedicine=false;
		isSkill=false;
	}
	/**
	 * Recomputes the hurt values for the active tab from the equipped indices. A value changes
	 * only when an index matches a tier. For example, fist 6 matches six_value[2] and gets 300,
	 * and jian 17 matches 15+2 and gets 1500.
	 */
	public void dealHurt(){
		if(isFist){
			for(int i=0;i<six_value.length;i++){
				if(CommonUtils.fist==six_value[i]){
					CommonUtils.hurt_value_fist=six_hurt[i];
				}
				if(CommonUtils.dao==six_value[i]+1){
					CommonUtils.hurt_value_dao=six_hurt[i];
				}
				if(CommonUtils.jian==six_value[i]+2){
					CommonUtils.hurt_value_jian=six_hurt[i];
				}
			}
		}else if(isArmour){
			for(int i=0;i<six_value.length;i++){
				if(CommonUtils.helmet==six_value[i]){
					CommonUtils.hurt_value_helmet=six_hurt[i];
				}
				if(CommonUtils.trouser==six_value[i]+1){
					CommonUtils.hurt_value_trouser=six_hurt[i];
				}
				if(CommonUtils.shoe==six_value[i]+2){
					CommonUtils.hurt_value_shoe=six_hurt[i];
				}
			}
		}
	}
	
	/**
	 * Resets the selection on every tab, so after a page or tab change the first tap only selects
	 * again.
	 */
	public void dialogToArrow(){
		//翻页时清除所有选中状态
		fist_dialog=-1;
		armor_dialog=-1;
		medicine_dialog=-1;
		skill_dialog=-1;
		dealEightClick();
	}
	/**
	 * Called from run with the locked canvas. Later draws cover earlier ones, so the outline, the
	 * play button and CommonUtils.drawBuy come last to stay on top.
	 */
	@Override
	public void draw(Canvas canvas) {
			// mat is shared by every positioned bitmap. Each use resets it, scales it, then
			// translates it, because post operations build on what is already in the matrix.
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
			mat.postTranslate(0,0);
			canvas.drawBitmap(ImageFactory.store_bottom, mat, null);
			canvas.drawBitmap(ImageFactory.store_shop, mat, null);//商店的bitmap
			
			int x = CommonUtils.getValues_x(105),
			 y = CommonUtils.getValues_y(110);
			// Both tab images share one origin. Each call draws its selected or unselected
			// variant, and the later call paints over the earlier one.
			drawTwo_Four(canvas, ImageFactory.store_ji, isJi, x, y);
			drawTwo_Four(canvas, ImageFactory.store_people, isPeople, x, y);
			float money_y = CommonUtils.getValues_y(56);
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(175), money_y);
			canvas.drawBitmap(ImageFactory.store_money, mat, null);
			drawMoney(canvas);
			
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(485), money_y);
//绘制勾玉
			canvas.drawBitmap(ImageFactory.store_magatama, mat, null);
			drawMagatama(canvas);
			if(buy_magatama){
				canvas.drawBitmap(ImageFactory.store_buy_magatama[1], 
						null, rect_buy_magatama, null);//勾玉购买
			}else{
				canvas.drawBitmap(ImageFactory.store_buy_magatama[0], null, rect_buy_magatama, null);
			}
			
			canvas.drawBitmap(ImageFactory.store_back, null, rect_back, null);
			
			x = CommonUtils.getValues_x(360);
			y = CommonUtils.getValues_y(110);
			
			drawTwo_Four(canvas, ImageFactory.store_skill, isSkill, x, y);
			drawTwo_Four(canvas, ImageFactory.store_medicine_bottle, isMedicine, 
					x, y);
			drawTwo_Four(canvas, ImageFactory.store_armor, isArmour, x, y);
			drawTwo_Four(canvas, ImageFactory.store_fist, isFist, x, y);
		// -1 means nothing is equipped in that place, so that slot is left empty.
		if(isPeople){//显示人物身上的装备
			if(CommonUtils.fist!=-1){
					drawWeapon(canvas, ImageFactory.fist_array[CommonUtils.fist], rect_people_weapon);
			}
			if(CommonUtils.helmet!=-1){
				drawWeapon(canvas, ImageFactory.armour_array[CommonUtils.helmet], 
						rect_people_helmet);
			}
			if(CommonUtils.trouser!=-1){
				drawWeapon(canvas, ImageFactory.armour_array[CommonUtils.trouser], 
						rect_people_trouser);
			}
			if(CommonUtils.shoe!=-1){
				drawWeapon(canvas, ImageFactory.armour_array[CommonUtils.shoe], 
						rect_people_shoe);
			}
		}else if(isJi){
			//拳法的技能
			
			if(CommonUtils.skill_fist!=-1){
				// Skill images are in columns of three. With a skill level of 0 or 1, skill_dao =
				// 1 picks index 1*3+1 = 4.
				drawWeapon(canvas, ImageFactory.skill_array[CommonUtils.skill_fist*3], 
						rect_people_weapon);
			}
			//刀的技能
			
			if(CommonUtils.skill_dao!=-1){
				drawWeapon(canvas, ImageFactory.skill_array[CommonUtils.skill_dao *3+ 1], 
						rect_people_helmet);
			}
			if(CommonUtils.skill_jian!=-1){
				drawWeapon(canvas, ImageFactory.skill_array[CommonUtils.skill_jian *3+ 2], 
						rect_people_trouser);
			}
			if(CommonUtils.medecine!=-1){
				drawWeapon(canvas, ImageFactory.medecine_array[CommonUtils.medecine], rect_people_shoe);
			}
		}
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(185),CommonUtils.getValues_y(160));
			
			canvas.drawBitmap(ImageFactory.store_ren, mat, null);//人的bitmap
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(105),CommonUtils.getValues_y(320));
			canvas.drawBitmap(ImageFactory.store_tiaokuang, mat, paint);
			// Each branch nulls the other tabs' descriptions, so text from a previous tab never
			// shows.
			if(isFist){
				str_armour_word=null;str_armour_word2=null;
				str_medecine_word=null;str_medecine_word2=null;
				str_skill_word=null;str_skill_word2=null;
				drawFour(canvas,ImageFactory.fist_array,fistPage);//fistPage==2时画第2页
				drawWord1(canvas,str_weapon_word);
				drawWord2(canvas,str_weapon_word2);
				drawArrow(canvas);
			}else if(isArmour){
				str_weapon_word=null;str_weapon_word2=null;
				str_medecine_word=null;str_medecine_word2=null;
				str_skill_word=null;str_skill_word2=null;
				drawFour(canvas,ImageFactory.armour_array,armourPage);//armourPage==2时画第2页
				drawWord1(canvas,str_armour_word);
				drawWord2(canvas,str_armour_word2);
				drawArrow(canvas);
			}else if(isMedicine){
				str_armour_word=null;str_armour_word2=null;
				str_weapon_word=null;str_weapon_word2=null;
				str_skill_word=null;str_skill_word2=null;
				drawFour(canvas,ImageFactory.medecine_array, 0);
				drawWord1(canvas,str_medecine_word);
				drawWord2(canvas,str_medecine_word2);
			}else if(isSkill){
				str_armour_word=null;str_armour_word2=null;
				str_weapon_word=null;str_weapon_word2=null;
				str_medecine_word=null;str_medecine_word2=null;
				drawFour(canvas,ImageFactory.skill_array, 0);
				drawWord1(canvas,str_skill_word);
				drawWord2(canvas,str_skill_word2);
			}
			if(click_left!=-1 && click_bottom!=-1 && 
					click_right!=-1 && click_top!=-1){
				canvas.drawRect(click_left, click_top, click_right, click_bottom, strokePaint);
			}
			// While isplay is set the play button is drawn, and onTouchEvent handles taps on
			// rect_play.
			if(CommonUtils.isplay){
				canvas.drawBitmap(ImageFactory.store_buy_magatama[2], null, rect_play, null);
			}
			CommonUtils.drawBuy(canvas);
		
	}
	
	public void drawArrow(Canvas canvas){
		canvas.drawBitmap(ImageFactory.store_arrowUp, null, arrow_up, null);
		canvas.drawBitmap(ImageFactory.store_arrowDown, null, arrow_down, null);
	}
	
	/**
	 * Draws at most eight icons, starting at page*8 and placed into the eight slot rects. For
	 * example, page 1 draws images 8..15. On page 2 only the first two are drawn.
	 */
	public void drawFour(Canvas canvas, Bitmap[] fist_array,int page){
		if(fist_array.length>8){
			//一页最多画8个，
			//不足8个时按实际个数画
			drawCount=eights.length;
		}else{
			drawCount=fist_array.length;
		}
		for(int i=0;i<drawCount;i++){
			//第2页只有两件东西
			if(page==2){
				if(i<2){
					canvas.drawBitmap(fist_array[page*8+i], 
							null, eights[i%8],null);
						}
			}else
				canvas.drawBitmap(fist_array[page*8+i], 
						null, eights[i%8],null);
		}
	}
	
	/**
	 * Draws the count as one digit bitmap per decimal character, 15 design units apart from x =
	 * 610. For example, 123 puts 1 at 610, 2 at 625 and 3 at 640.
	 */
	public void drawMagatama(Canvas canvas){
		String str_magatama=""+CommonUtils.magatama;
		int length_magatama=str_magatama.length();
		for(int i=0;i<length_magatama;i++){
			char c=str_magatama.charAt(i);
			money=ImageFactory.money_number[Integer.parseInt(String.valueOf(c))];
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(610+15*i),
					CommonUtils.getValues_y(62));
			canvas.drawBitmap(money, mat, null);
		}
	}
	/**
	 * As in drawMagatama, the matrix is rebuilt for each digit, so digit i sits at 260+15*i.
	 */
	public void drawMoney(Canvas canvas){
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
		mat.postTranslate(0, 0);
		str_money="" + CommonUtils.money;
		length_money=str_money.length();
		for (int i = 0; i < length_money; i ++){
			char c = str_money.charAt(i);
			money = ImageFactory.money_number[Integer.parseInt(String.valueOf(c))];
			mat.reset();
			mat.postScale(CommonUtils.getScale_x(), CommonUtils.getScale_y());
			mat.postTranslate(CommonUtils.getValues_x(260 + 15 * i),
					CommonUtils.getValues_y(60));
			canvas.drawBitmap(money, mat, null);
		}
	}
	
	/**
	 * four[1] is the selected variant and four[0] the unselected one. The translate is added after
	 * the scale, so x and y are screen pixels that are already scaled, not design units.
	 */
	public void drawTwo_Four(Canvas canvas,Bitmap[] four,boolean bool,int x,int y){
		mat.reset();
		mat.postScale(CommonUtils.getScale_x(),CommonUtils.getScale_y());
		mat.postTranslate(0,0);
		if(bool){
			mat.postTranslate(x, y);
			canvas.drawBitmap(four[1], mat, null);
		}else{
			mat.postTranslate(x, y);
			canvas.drawBitmap(four[0], mat, null);
		}
	}
	
	/**
	 * A missing bitmap is skipped, not drawn.
	 */
	public void drawWeapon(Canvas canvas, Bitmap bmp, Rect rect){
		if(bmp!=null){
			canvas.drawBitmap(bmp, null, rect, null);
		}
	}
	
	/**
	 * The two description lines sit at design y 355 and 390, inside the panel drawn at y 320.
	 */
	public void drawWord1(Canvas canvas,String str1){
		if(str1!=null){
			canvas.drawText(str1, CommonUtils.getValues_x(115), CommonUtils.getValues_y(355), paint);
		}
	}
	public void drawWord2(Canvas canvas,String str2){
		if(str2!=null){
			canvas.drawText(str2, CommonUtils.getValues_x(115), CommonUtils.getValues_y(390), paint);
		}
	}
	/**
	 * Same scan as armour_contains. fist_which stays a field for fist_watch and showDialogOrNot.
	 */
	public void fist_contains(int x,int y){
		for(fist_which=0;fist_which<eights.length;fist_which++){
			//第2页只有前两个框有东西
			if(fistPage==2){
				if(fist_which<2){
					fist_watch(x,y);
				}
			}else{
				fist_watch(x,y);
			}
		}
	}
	
	/**
	 * The text index follows the page: page 2 slot 1 reads entry 17.
	 */
	public void fist_watch(int x,int y){
		if(eights[fist_which].contains(x, y)){
			str_weapon_word=CommonUtils.str_weapon_word[fistPage*8+fist_which];
			str_weapon_word2=CommonUtils.str_weapon_word2[fistPage*8+fist_which];
			CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
			showDialogOrNot();
		}
	}
	
	/**
	 * Every rect passes through getValues_x and getValues_y, so a layout written for one design
	 * size scales to the screen. The tab buttons are 67 design units wide and start at x = 360.
	 */
	public void initRect(){
		rect_buy_magatama=new Rect(CommonUtils.getValues_x(105), CommonUtils.getValues_y(410),
				CommonUtils.getValues_x(250), CommonUtils.getValues_y(449));
		rect_play=new Rect(CommonUtils.getValues_x(380), CommonUtils.getValues_y(410),
				CommonUtils.getValues_x(525), CommonUtils.getValues_y(451));
		rect_back=new Rect(CommonUtils.getValues_x(640), CommonUtils.getValues_y(410),
				CommonUtils.getValues_x(711), CommonUtils.getValues_y(449));
		
		int people_x = CommonUtils.getValues_x(105);
		int people_y = CommonUtils.getValues_y(110);
		int people_w = CommonUtils.getValues_x(68);
		int people_h = CommonUtils.getValues_y(39);
		
		rect_people=new Rect(people_x, people_y, 
				people_x + people_w, people_y + people_h);
		
		rect_ji=new Rect(people_x + people_w, people_y, 
				CommonUtils.getValues_x(231), people_y + people_h);
		rect_people_weapon=new Rect(CommonUtils.getValues_x(120), 
				CommonUtils.getValues_y(160), CommonUtils.getValues_x(183), 
				CommonUtils.getValues_y(223));
		
		rect_people_helmet=new Rect(CommonUtils.getValues_x(275), 
				CommonUtils.getValues_y(160), CommonUtils.getValues_x(338), 
				CommonUtils.getValues_y(223));
		
		rect_people_trouser=new Rect(CommonUtils.getValues_x(120), 
				CommonUtils.getValues_y(230), CommonUtils.getValues_x(183), 
				CommonUtils.getValues_y(293));
		
		rect_people_shoe=new Rect(CommonUtils.getValues_x(275), 
				CommonUtils.getValues_y(230), CommonUtils.getValues_x(338), 
				CommonUtils.getValues_y(293));
		
		int left = CommonUtils.getValues_x(360),
			top = CommonUtils.getValues_y(110),
			right = CommonUtils.getValues_x(427),
			bottom = CommonUtils.getValues_y(149);
		
		rect_fist=new Rect(left, top,
				right, bottom);
		
		rect_armor=new Rect(right, top,
				CommonUtils.getValues_x(67) * 1 + right, bottom);
		
		rect_medicine=new Rect(CommonUtils.getValues_x(67) * 1 + right, top,
				CommonUtils.getValues_x(67) * 2 + right, bottom);

		rect_skill=new Rect(CommonUtils.getValues_x(67) * 2 + right, top,
				CommonUtils.getValues_x(67) * 3 + right, bottom);
		// Horizontal step between slot columns. Each slot is 63 units wide (380..443), which
		// leaves gaps of 11. For example, slot 5 is row 2, column 1: x 454..517, y 230..293.
		int count =74;
		for(int j=0;j<eights.length;j++){
			if(j<4){
				eights[j]=new Rect(
						CommonUtils.getValues_x(380 + j * count), CommonUtils.getValues_y(160),
						CommonUtils.getValues_x(443 + j * count), CommonUtils.getValues_y(223));
			}else{
				eights[j]=new Rect(
						CommonUtils.getValues_x(380 + (j - 4) * count), CommonUtils.getValues_y(230),
						CommonUtils.getValues_x(443 + (j - 4) * count), CommonUtils.getValues_y(293));
			}
		}
		arrow_up = new Rect(CommonUtils.getValues_x(680), CommonUtils.getValues_y(170),
				CommonUtils.getValues_x(707), CommonUtils.getValues_y(202));
		
		arrow_down = new Rect(CommonUtils.getValues_x(680), CommonUtils.getValues_y(261),
				CommonUtils.getValues_x(707), CommonUtils.getValues_y(293));
		
		buy = new Rect(CommonUtils.getValues_x(107), CommonUtils.getValues_y(410),
				CommonUtils.getValues_x(248), CommonUtils.getValues_y(447));
	}
	
	/**
	 * The argument is a required level, compared with CommonUtils.level. Only the fist and armour
	 * tabs call this, and they go on to their price checks.
	 */
	public void judgeLevel(int money){
		if (CommonUtils.level>=money) {
			if(isFist){
				canBuyOrNot(fist_dialog,fistPage);
			}else if (isArmour){
				canBuyOrNot(armor_dialog,armourPage);
			}
		} else {
			showDialog_cannotBuy("此装备需达到" + money + "级");
		}
	}
	
	/**
	 * On success, which is put in front of the confirm prompt. On failure only the amount needed
	 * is shown.
	 */
	public void judgeMagatama(int haveMagatama, int needMagatama, String which) {
		if (haveMagatama < needMagatama) {
			showDialog_cannotBuy("对不去，您的勾玉不足" + needMagatama);
		} else {
			showDialog_buy(which + inform_buy);
		}
	}
	/**
	 * which appears only in the shortfall message; the confirm dialog shows the bare prompt.
	 */
	public void judgeMoney(int haveMoney, int needMoney, String which) {
		if (haveMoney < needMoney) {
			showDialog_cannotBuy(money_not_enough + which);
		} else {
			showDialog_buy(inform_buy);
		}
	}
	/**
	 * Only the first five slots (8 - 3) are tested, one for each medicine price in
	 * showDialogWhich.
	 */
	public void medicine_contains(int x,int y){
		for(medecine_which=0;medecine_which<eights.length-3;medecine_which++){
			if(eights[medecine_which].contains(x, y)){
				str_medecine_word=CommonUtils.str_medicine_word[medecine_which];
				str_medecine_word2=CommonUtils.str_medicine_word2[medecine_which];
				CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
				showDialogOrNot();
			}
		}
	}
	
	/**
	 * Touches that CommonUtils.isBuyTouch claims are ignored here. Returning true on ACTION_DOWN
	 * is what keeps the later ACTION_UP coming, and ACTION_UP releases the pressed buy image.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX(), y = (int)event.getY();
		if(!CommonUtils.isBuyTouch(x, y)){
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(CommonUtils.isplay){
						// break leaves the switch, so a tap on play doesn't also reach the shop
						// controls.
						if(rect_play.contains(x, y)){
							main.initView(CommonUtils.VIEW_GAME);
							CommonUtils.isplay = false;
							CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
							break;
						}
					}
					// Tabs are switched before the slot test below, so the slot test runs against
					// the tab that is now active. Tabs (y 110..149) and slots (y 160+) don't
					// overlap.
					if(rect_fist.contains(x, y)){
						dealFourWeapon();
						dialogToArrow();
						isFist=true;
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					}else if(rect_armor.contains(x, y)){
						dealFourWeapon();
						dialogToArrow();
						isArmour=true;
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					}else if(rect_medicine.contains(x, y)){
						dealFourWeapon();
						dialogToArrow();
						isMedicine=true;
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					}else if(rect_skill.contains(x, y)){
						dealFourWeapon();
						dialogToArrow();
						isSkill=true;
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					}
					if(isFist){
						fist_contains(x,y);
					}else if(isArmour){
						armour_contains(x,y);
					}else if (isMedicine){
						medicine_contains(x,y);
					}else if(isSkill){
						skill_contains(x,y);
					}
					if(rect_people.contains(x, y)){
						isPeople=true;
						isJi=false;
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					}else if(rect_ji.contains(x, y)){
						isJi=true;
						isPeople=false;
						CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					}
					arrow_contains(x,y);
					buy_contains(x,y);
					back_contains(x,y);
					break;
				case MotionEvent.ACTION_UP:
					buy_magatama=false;
					break;
			}
		}
		return true;
	}
	
	/**
	 * isbuy defaults to 0 (not owned) and magatama defaults to 0. Other values default to what is
	 * already in CommonUtils. The keys must match saveState exactly.
	 */
	public void readState(){
		for(int i=0;i<isbuy.length;i++){
			isbuy[i]=main.shared.getInt("buy"+i, 0);
		}
		CommonUtils.hurt_value_fist=main.shared.getInt("hurt_value_fist",CommonUtils.hurt_value_fist);
		CommonUtils.hurt_value_dao=main.shared.getInt("hurt_value_dao", CommonUtils.hurt_value_dao);
		CommonUtils.hurt_value_jian=main.shared.getInt("hurt_value_jian", CommonUtils.hurt_value_jian);
		CommonUtils.hurt_value_helmet=main.shared.getInt("hurt_value_helmet", CommonUtils.hurt_value_helmet);
		CommonUtils.hurt_value_trouser=main.shared.getInt("hurt_value_trouser", CommonUtils.hurt_value_trouser);
		CommonUtils.hurt_value_shoe=main.shared.getInt("hurt_value_shoe", CommonUtils.hurt_value_shoe);
		CommonUtils.money=main.shared.getInt("money", CommonUtils.money);
		CommonUtils.magatama=main.shared.getInt("magatama", 0);
		CommonUtils.fist=main.shared.getInt("fist",CommonUtils.fist);
		CommonUtils.helmet=main.shared.getInt("helmet",CommonUtils.helmet);
		CommonUtils.trouser=main.shared.getInt("trouser",CommonUtils.trouser);
		CommonUtils.shoe=main.shared.getInt("shoe",CommonUtils.shoe);
		CommonUtils.skill_fist=main.shared.getInt("skill_fist",CommonUtils.skill_fist);
		CommonUtils.skill_dao=main.shared.getInt("skill_dao",CommonUtils.skill_dao);
		CommonUtils.skill_jian=main.shared.getInt("skill_jian",CommonUtils.skill_jian);
		CommonUtils.medecine=main.shared.getInt("medecine",CommonUtils.medecine);
	}

	/**
	 * The canvas is unlocked in finally so the surface is released even if draw throws. lockCanvas
	 * can return null when no surface is ready, hence the null check. The frame first spins with
	 * yield until more than 30 ms have passed, then sleeps 30 ms more.
	 */
	@Override
	public void run() {
		while(!flag){
			long static_time = System.currentTimeMillis();
			try{
				canvas = sur.lockCanvas();
				draw(canvas);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(canvas != null){
					sur.unlockCanvasAndPost(canvas);
				}
			}	
			int wasteTime = (int)(System.currentTimeMillis() - static_time);
			while(wasteTime <= 30){
				wasteTime = (int)(System.currentTimeMillis() - static_time);
				Thread.yield();
			}
			try{	
				Thread.sleep(30);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	/**
	 * Each new surface starts a new render thread, with flag cleared first so its loop runs.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = false;
		thread = new Thread(this);
		thread.start();
	}
	/**
	 * Saving here also keeps purchases when the screen goes away without the back button.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = true;
		saveState();
	}
	
	/**
	 * commit writes all keys in one step. The key names are the ones readState reads.
	 */
	public void saveState(){
		//保存到SharedPreferences中
		
		main.edit.putInt("hurt_value_fist", CommonUtils.hurt_value_fist);
		main.edit.putInt("hurt_value_dao", CommonUtils.hurt_value_dao);
		main.edit.putInt("hurt_value_jian", CommonUtils.hurt_value_jian);
		main.edit.putInt("hurt_value_helmet", CommonUtils.hurt_value_helmet);
		main.edit.putInt("hurt_value_trouser", CommonUtils.hurt_value_trouser);
		main.edit.putInt("hurt_value_shoe", CommonUtils.hurt_value_shoe);
		main.edit.putInt("money", CommonUtils.money);
		main.edit.putInt("magatama", CommonUtils.magatama);
		main.edit.putInt("fist",CommonUtils.fist);
		main.edit.putInt("helmet",CommonUtils.helmet);
		main.edit.putInt("trouser",CommonUtils.trouser);
		main.edit.putInt("shoe",CommonUtils.shoe);
		main.edit.putInt("skill_fist",CommonUtils.skill_fist);
		main.edit.putInt("skill_dao",CommonUtils.skill_dao);
		main.edit.putInt("skill_jian",CommonUtils.skill_jian);
		main.edit.putInt("medecine",CommonUtils.medecine);
		for(int i=0;i<isbuy.length;i++){
			main.edit.putInt("buy"+i, isbuy[i]);
		}
		main.edit.commit();
	}
	
	/**
	 * The first tap on a slot only selects it and a second tap on the same slot opens the dialog.
	 * For example, tapping fist slot 2 sets fist_dialog = 2, and tapping slot 2 again calls
	 * showDialogWhich(2, fistPage), while tapping slot 3 just moves the selection. The outline
	 * always follows the selected slot.
	 */
	public void showDialogOrNot(){
		//第一次点击只选中，再次点击同一个框才弹出对话框
		if(isFist){
			if(fist_dialog==fist_which){
				showDialogWhich(fist_which,fistPage);	
			} else {
				fist_dialog=fist_which;
			}
			click_left=eights[fist_dialog].left;
			click_top=eights[fist_dialog].top;
			click_right=eights[fist_dialog].right;
			click_bottom=eights[fist_dialog].bottom;
		}else if (isArmour){
			if(armor_dialog==armour_which){
				showDialogWhich(armour_which,armourPage);		
			} else {
				armor_dialog=armour_which;
			}
			click_left=eights[armor_dialog].left;
			click_top=eights[armor_dialog].top;
			click_right=eights[armor_dialog].right;
			click_bottom=eights[armor_dialog].bottom;
		}else if (isMedicine){
			if(medicine_dialog==medecine_which){
				showDialogWhich(medecine_which,0);	
			} else {
				medicine_dialog=medecine_which;
			}
			click_left=eights[medicine_dialog].left;
			click_top=eights[medicine_dialog].top;
			click_right=eights[medicine_dialog].right;
			click_bottom=eights[medicine_dialog].bottom;
		}else if(isSkill){
			if(skill_dialog==skill_which){
				showDialogWhich(skill_which,0);	
			} else {
				skill_dialog=skill_which;
			}
			click_left=eights[skill_dialog].left;
			click_top=eights[skill_dialog].top;
			click_right=eights[skill_dialog].right;
			click_bottom=eights[skill_dialog].bottom;
		}
	}
	/**
	 * An owned item goes straight to the replace confirmation, and cost then charges nothing.
	 * Otherwise the level is checked first. Medicine and skill branches use the stored selection,
	 * which equals what here because showDialogOrNot only calls this when the two match.
	 */
	public void showDialogWhich(int what,int page){
			if(isFist){
				if(page==0){
					if(isbuy[what]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeLevel(eight_i0_level[what]);
					}
				}else if(page==1){
					if(isbuy[what+8]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeLevel(eight_i1_level[what]);
					}
				}else if(page==2){
					if(isbuy[what+16]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeLevel(eight_i2_level[what]);
					}
				}	
			}else if(isArmour){
				if(page==0){
					if(isbuy[what + 18]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeLevel(eight_j0_level[what]);
					}
				}else if(page==1){
					if(isbuy[what+18+8]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeLevel(eight_j1_level[what]);
					}
				}else if(page==2){
					if(isbuy[what+18+16]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeLevel(eight_j2_level[what]);
					}
				}	
			}else if(isMedicine){
				if(medicine_dialog==0){
					judgeMoney(CommonUtils.money, 5, "5金币");
				}else if(medicine_dialog==1){
					judgeMagatama(CommonUtils.magatama, CommonUtils.MAGATAMA_MEDECINE_JINCHUANGYAO, "需要消耗1勾玉是否购买？");
				}else if(medicine_dialog==2){
					judgeMoney(CommonUtils.money, 150, "150金币");
				}else if(medicine_dialog==3){
					judgeMagatama(CommonUtils.magatama, CommonUtils.MAGATAMA_MEDECINE_RENSHENG, "需要消耗2勾玉是否购买？");
				}else if(medicine_dialog==4){
					judgeMagatama(CommonUtils.magatama, CommonUtils.MAGATAMA_MEDECINE_LUOTIANDAN, "需要消耗3勾玉是否购买？");
				}
			}else if(isSkill){
				// Skill slots 0 to 2 are free and confirm without any check.
				if(skill_dialog==0 || skill_dialog==1 || skill_dialog==2){
					showDialog_buy("此技能免费");
				}
				if(skill_dialog==3){
					if(isbuy[41]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeMagatama(CommonUtils.magatama, 1, "需要消耗1勾玉是否购买？");
					}
				}else if(skill_dialog==4){
					if(isbuy[42]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeMagatama(CommonUtils.magatama, 9, "需要消耗9勾玉是否购买？");
					}
				}else if(skill_dialog==5){
					if(isbuy[43]==1){
						showDialog_buy("是有替换当前物品?");
					}else{
						judgeMagatama(CommonUtils.magatama, 9, "需要消耗9勾玉是否购买？");
					}
				}
			}
			
	} 
	
	/**
	 * The listener reads the selection fields when the button is pressed, not when the dialog is
	 * built. The equipped index comes from the column of slot + page*8. For example, armour page 1
	 * slot 3 gives 11, 11 % 3 == 2, so shoe = 11.
	 */
	public void showDialog_buy(String str){
		AlertDialog.Builder builder=new AlertDialog.Builder(main);
		builder.setTitle("消息");
		builder.setMessage(str);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isFist){
					//按列分为拳、刀、剑
					if((fist_dialog+fistPage*8) % 3 == 0){
						CommonUtils.fist=fist_dialog+fistPage*8;
					}else if((fist_dialog-1+fistPage*8) % 3 == 0){
						CommonUtils.dao=fist_dialog+fistPage*8;
					}else if((fist_dialog-2+fistPage*8) % 3 == 0){
						CommonUtils.jian=fist_dialog+fistPage*8;
					}
					cost(fist_dialog,fistPage);
					// Must follow the index assignment, since dealHurt derives the values from the
					// newly equipped indices.
					dealHurt();//生成攻击力
				}else if(isArmour){
					if((armor_dialog + armourPage*8) % 3 == 0){
						CommonUtils.helmet=armor_dialog+armourPage*8;
					}else if((armor_dialog-1 + armourPage*8) % 3 == 0){
						CommonUtils.trouser=armor_dialog+armourPage*8;
					}else if((armor_dialog-2 + armourPage*8) % 3 == 0){
						CommonUtils.shoe=armor_dialog+armourPage*8;
					}
					cost(armor_dialog,armourPage);
					dealHurt();//生成攻击力
				}else if(isMedicine){
					CommonUtils.medecine=medicine_dialog;
					cost(medicine_dialog,0);
				}else if(isSkill){
					// slot % 3 picks the column and slot / 3 the level 0 or 1. For example, slot
					// 4: (4-1) % 3 == 0 and (4-1)/3 = 1, so skill_dao = 1.
					if(skill_dialog % 3 == 0){
						if(skill_dialog/3==0){
							CommonUtils.skill_fist=0;
						}else{
							CommonUtils.skill_fist=1;
						}
					}else if((skill_dialog-1) % 3 ==0){
						if((skill_dialog-1)/3==0){
							CommonUtils.skill_dao=0;
						}else{
							CommonUtils.skill_dao=1;
						}
					}else if((skill_dialog-2) % 3 ==0){
						if((skill_dialog-2)/3==0){
							CommonUtils.skill_jian=0;
						}else{
							CommonUtils.skill_jian=1;
						}
					}
						
					cost(skill_dialog,0);
				}
			}	
		});
		builder.setNegativeButton("取消",null);
		builder.create();
		builder.show();
	}
	
	/**
	 * Both buttons only close the dialog, so nothing changes.
	 */
	public void showDialog_cannotBuy(String cannot) {
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle("提示").setMessage(cannot)
		.setPositiveButton("确定", null)
		.setNegativeButton("取消", null);
		AlertDialog ad = builder.create();
		ad.show();
	}
	/**
	 * Tests the first six slots, one for each skill. Both branches run the same body.
	 */
	public void skill_contains(int x,int y){
		for(skill_which=0;skill_which<eights.length-2;skill_which++){
			if(skill_which<3){
				if(eights[skill_which].contains(x, y)){
					str_skill_word=CommonUtils.str_skill_word[skill_which];
					str_skill_word2=CommonUtils.str_skill_word2[skill_which];
					CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					showDialogOrNot();
				}
			}else{
				if(eights[skill_which].contains(x, y)){
					str_skill_word=CommonUtils.str_skill_word[skill_which];
					str_skill_word2=CommonUtils.str_skill_word2[skill_which];
					CommonUtils.sp.play(CommonUtils.SOUND_ONCLICK);
					showDialogOrNot();
				}
			}
		}
	}
}
