/*
 * Loads the game's images from the app's assets into public static fields, grouped by screen
 * (loading, menu, scene backgrounds, store, item text, combat HUD, effects, buy dialogs), and
 * frees each group with a matching recycle method. Every load goes through getBitmap, which
 * decodes one asset with a shared Options object; the grid overload slices one decoded image into
 * frames, and initAction pairs a sprite sheet with a SAX-parsed XML description to build an
 * Action. Which backgrounds, enemies and HUD icons get loaded depends on static state in
 * CommonUtils such as mapLevel, Level_status, medecine and the skill fields, read at the moment of
 * the init call. Because the fields are static, a later init call overwrites what an earlier one
 * stored, and a recycle call frees bitmaps that any caller may still reach through those fields.
 */
package com.raldario.kungfu.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/*
 * 图片工厂，负责加载和回收游戏中使用的图片资源
 */
public class ImageFactory {
	public Resources res;
	/**
	 * Activity whose asset manager supplies every image and XML file loaded here.
	 */
	Activity main;

	// 人物动画资源
	public static Action[] hero = new Action[3];// 主角拳、刀、剑三套动画
	/**
	 * Indexed by enemy id as used in loadEnemy; only ids with a case there are ever filled, so
	 * slots 19, 20, 24 and 25 stay null.
	 */
	public static Action[] enemy = new Action[40];// 敌人动画，按编号存放

	// 菜单资源
	public static Bitmap skip, map, menuBtn[], menubg, toStart[], option_ground, option_strip, option_back, option_sound,
			option_music, option_circle, help_picture, help_word;
	/**
	 * Filled by initMenu with m1 to m11, index i holding the icon for file m(i+1).
	 */
	public static Bitmap[] mapicon = new Bitmap[11];
	
	/**
	 * Two states of the shop button; initMenu fills them and recycleMenu, not recycleUI, frees
	 * them.
	 */
	public static Bitmap[] ui_shop = new Bitmap[2];
	public static Bitmap[] ui_addlife = new Bitmap[2];//回复道具
	/**
	 * Row 0 follows CommonUtils.skill_fist, row 1 skill_dao, row 2 skill_jian; column 1 is null
	 * when that skill field is -1.
	 */
	public static Bitmap[][] ui_jineng = new Bitmap[3][2];//三个技能
	
	// 过场动画资源
	public static Bitmap[] GO = new Bitmap[3], number = new Bitmap[11], next = new Bitmap[3], money = new Bitmap[4],
			money_1 = new Bitmap[3], money_2 = new Bitmap[5], fight_vfx = new Bitmap[5], baozi = new Bitmap[5],
			baozi_stand = new Bitmap[2];
	
	// 商店资源
	public static Bitmap store_shop, store_bottom, store_tiaokuang, store_money, store_magatama, store_back, store_ren,
			store_arrowUp, store_arrowDown;
	/**
	 * Preallocated arrays; money_number is replaced by the array the grid loader returns, while
	 * the others are filled slot by slot.
	 */
	public static Bitmap[] money_number = new Bitmap[10], store_buy_magatama = new Bitmap[3], store_people = new Bitmap[2],
			store_ji = new Bitmap[2], store_fist = new Bitmap[2], store_armor = new Bitmap[2],
			store_medicine_bottle = new Bitmap[2], store_skill = new Bitmap[2], fist_array = new Bitmap[18],
			armour_array = new Bitmap[18], medecine_array = new Bitmap[5], skill_array = new Bitmap[6],
			word_weapon = new Bitmap[18], word_armour = new Bitmap[18], word_medicine = new Bitmap[5],
			word_skill = new Bitmap[6];
	
	// 关卡资源
	public static Bitmap hou, qian[], zhong[];
	
	// 胜利/结束 界面
	public static Bitmap win_lose, ui_yes;
	/**
	 * Loaded once per process by initBuy and not released by any recycle method here.
	 */
	public static Bitmap buy_gouyu,buy_life,buy_no,buy_ok,buy_yes,buy_fail;
	
	// 攻击界面
	public static Bitmap herostatus,ui_hero,ui_circle1,ui_circle2,ui_kill,ui_life,ui_power,ui_enemy_frame,ui_enemy_life;
	/**
	 * Allocated anew by every initUi call, so they are null until the first one.
	 */
	public static Bitmap[] ui_wuqi,ui_status;
	// 加载界面
	public static Bitmap loading_frame, loading_values, loading_icon, loading_bg, loading_dian, loading_hero[];
	
	/**
	 * Shared decode options, created on the first decode and reused by every later one, including
	 * decodes by other instances since the field is static.
	 */
	private static Options opt = null;
	
	/**
	 * Keeps the activity for asset access; nothing is loaded until an init method is called.
	 */
	public ImageFactory(Activity main) {
		res = main.getResources();
		this.main = main;
	}

	/**
	 * Decodes one asset path into a bitmap with the shared options, or returns null when the asset
	 * cannot be opened or read; the IOException is printed, not thrown.
	 */
	private Bitmap getBitmap(String res, float width, float height) {
		Bitmap bitmap = null;
		try {
			if (opt == null) {
				opt = new Options();
				// RGB_565 stores 16 bits per pixel with no alpha channel, half the memory of
				// ARGB_8888.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;//设置为可删除
				opt.inInputShareable = true;//inPurgeable为true情况下才生效，是否可以共用一份像素数据，要求inPurgeable为true
			}
			// The path is relative to the assets root, for example ui/menubg.png.
			InputStream in = main.getAssets().open(res);
			// decodeStream returns null, without throwing, when the data is not an image it can
			// decode, so callers can get null on this path too.
			bitmap = BitmapFactory.decodeStream(in, null, opt);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Cuts one decoded image into row*column equal frames stored row by row, so frame (y, x) lands
	 * at index y*column + x. Frame sizes use integer division, so leftover pixels at the right or
	 * bottom edge belong to no frame. If the asset fails to load, w is null and the first getWidth
	 * call throws NullPointerException.
	 */
	private Bitmap[] getBitmap(String path, float width, float height, int row, int column) {
		int i = 0;
		Bitmap w = getBitmap(path, width, height);
		Bitmap[] picture = new Bitmap[row * column];
		for (int y = 0; y < row; y++) {
			for (int x = 0; x < column; x++) {
				// Example: a 1575-pixel strip in 15 columns gives frames 105 pixels wide at x = 0,
				// 105, ..., 1470 with nothing left over; a 109-pixel strip in 10 columns gives
				// 10-pixel frames and its last 9 columns are in no frame.
				picture[i] = Bitmap.createBitmap(w, x * w.getWidth() / column, y * w.getHeight() / row, w.getWidth()
						/ column, w.getHeight() / row);
				i++;
			}
		}
		// The full image is recycled once every frame has been cut from it, and a collection is
		// then requested.
		w.recycle();
		System.gc();
		return picture;
	}

	/**
	 * Builds the Action for one enemy id into enemy[id] and sets its type to that same id. Several
	 * ids load the same sprite files (3, 4, 26 and 27 for example), each as its own Action. Ids
	 * without a case leave their slot untouched. initAction returns null on failure, and the type
	 * assignment would then throw NullPointerException.
	 */
	private void loadEnemy(int id) {
		switch (id) {
		case 0:
			enemy[0] = initAction("sprite/js_1tyls_tao.png", "sprite/js_1tyls_tao.xml", 130, 150);
			enemy[0].type = 0;
			break;
		case 1:
			enemy[1] = initAction("sprite/js_1tyls_bs_tao.png", "sprite/js_1tyls_bs_tao.xml", 130, 150);
			enemy[1].type = 1;
			break;
		case 2:
			enemy[2] = initAction("sprite/js_2cdmz_tao.png", "sprite/js_2cdmz_tao.xml", 130, 150);
			enemy[2].type = 2;
			break;
		case 3:
			enemy[3] = initAction("sprite/js_2cdmz_bs_tao.png", "sprite/js_2cdmz_bs_tao.xml", 130, 150);
			enemy[3].type = 3;
			break;
		case 4:
			enemy[4] = initAction("sprite/js_2cdmz_bs_tao.png", "sprite/js_2cdmz_bs_tao.xml", 130, 150);
			enemy[4].type = 4;
			break;
		case 5:
			enemy[5] = initAction("sprite/js_3zjsx_tao.png", "sprite/js_3zjsx_tao.xml", 130, 150);
			enemy[5].type = 5;
			break;
		case 6:
			enemy[6] = initAction("sprite/js_3zjsx_bs_tao.png", "sprite/js_3zjsx_bs_tao.xml", 130, 150);
			enemy[6].type = 6;
			break;
		case 7:
			enemy[7] = initAction("sprite/js_3zjsx_bs_tao.png", "sprite/js_3zjsx_bs_tao.xml", 130, 150);
			enemy[7].type = 7;
			break;
		case 8:
			enemy[8] = initAction("sprite/js_4srh_tao.png", "sprite/js_4srh_tao.xml", 130, 150);
			enemy[8].type = 8;
			break;
		case 9:
			enemy[9] = initAction("sprite/js_4srh_bs_tao.png", "sprite/js_4srh_bs_tao.xml", 130, 150);
			enemy[9].type = 9;
			break;
		case 10:
			enemy[10] = initAction("sprite/js_5yh_tao.png", "sprite/js_5yh_tao.xml", 130, 150);
			enemy[10].type = 10;
			break;
		case 11:
			enemy[11] = initAction("sprite/js_5yh_bs_tao.png", "sprite/js_5yh_bs_tao.xml", 130, 150);
			enemy[11].type = 11;
			break;
		case 12:
			enemy[12] = initAction("sprite/js_28fc_tao.png", "sprite/js_28fc_tao.xml", 130, 150);
			enemy[12].type = 12;
			break;
		case 13:
			enemy[13] = initAction("sprite/js_28fc_bs_tao.png", "sprite/js_28fc_bs_tao.xml", 130, 150);
			enemy[13].type = 13;
			break;
		case 14:
			enemy[14] = initAction("sprite/js_17as_tao.png", "sprite/js_17as_tao.xml", 130, 150);
			enemy[14].type = 14;
			break;
		case 15:
			enemy[15] = initAction("sprite/js_17as_bs_tao.png", "sprite/js_17as_bs_tao.xml", 130, 150);
			enemy[15].type = 15;
			break;
		case 16:
			enemy[16] = initAction("sprite/js_14lh_tao.png", "sprite/js_14lh_tao.xml", 130, 150);
			enemy[16].type = 16;
			break;
		case 17:
			enemy[17] = initAction("sprite/js_14lh_tao.png", "sprite/js_14lh_tao.xml", 130, 150);
			enemy[17].type = 17;
			break;
		case 18:
			enemy[18] = initAction("sprite/js_4lcdts_tao.png", "sprite/js_4lcdts_tao.xml", 130, 150);
			enemy[18].type = 18;
			break;
		case 21:
			// Boss sheets pass 260 as the third argument where ordinary enemies pass 130; boss ids
			// 37 to 39 load the same files with 240.
			enemy[21] = initAction("sprite/js_17as(boss)_tao.png", "sprite/js_17as(boss)_tao.xml", 260, 150);
			enemy[21].type = 21;
			break;
		case 22:
			enemy[22] = initAction("sprite/js_28fc(boss)_tao.png", "sprite/js_28fc(boss)_tao.xml", 260, 150);
			enemy[22].type = 22;
			break;
		case 23:
			enemy[23] = initAction("sprite/js_14lh(boss)_tao.png", "sprite/js_14lh(boss)_tao.xml", 260, 150);
			enemy[23].type = 23;
			break;
		case 26:
			enemy[26] = initAction("sprite/js_2cdmz_bs_tao.png", "sprite/js_2cdmz_bs_tao.xml", 130, 150);
			enemy[26].type = 26;
			break;
		case 27:
			enemy[27] = initAction("sprite/js_2cdmz_bs_tao.png", "sprite/js_2cdmz_bs_tao.xml", 130, 150);
			enemy[27].type = 27;
			break;
		case 28:
			enemy[28] = initAction("sprite/js_3zjsx_bs_tao.png", "sprite/js_3zjsx_bs_tao.xml", 130, 150);
			enemy[28].type = 28;
			break;
		case 29:
			enemy[29] = initAction("sprite/js_3zjsx_bs_tao.png", "sprite/js_3zjsx_bs_tao.xml", 130, 150);
			enemy[29].type = 29;
			break;
		case 30:
			enemy[30] = initAction("sprite/js_28fc_tao.png", "sprite/js_28fc_tao.xml", 130, 150);
			enemy[30].type = 30;
			break;
		case 31:
			enemy[31] = initAction("sprite/js_2cdmz_tao.png", "sprite/js_2cdmz_tao.xml", 130, 150);
			enemy[31].type = 31;
			break;

		case 32:
			enemy[32] = initAction("sprite/js_4lcdts_tao.png", "sprite/js_4lcdts_tao.xml", 130, 150);
			enemy[32].type = 32;
			break;

		case 33:
			enemy[33] = initAction("sprite/js_4lcdts_tao.png", "sprite/js_4lcdts_tao.xml", 130, 150);
			enemy[33].type = 33;
			break;

		case 34:
			enemy[34] = initAction("sprite/js_3zjsx_bs_tao.png", "sprite/js_3zjsx_bs_tao.xml", 130, 150);
			enemy[34].type = 34;
			break;

		case 35:
			enemy[35] = initAction("sprite/js_4lcdts_tao.png", "sprite/js_4lcdts_tao.xml", 130, 150);
			enemy[35].type = 35;
			break;
		case 36:
			enemy[36] = initAction("sprite/js_4lcdts_tao.png", "sprite/js_4lcdts_tao.xml", 130, 150);
			enemy[36].type = 36;
			break;
		case 37:
			enemy[37] = initAction("sprite/js_17as(boss)_tao.png", "sprite/js_17as(boss)_tao.xml", 240, 150);
			enemy[37].type = 37;
			break;
		case 38:
			enemy[38] = initAction("sprite/js_28fc(boss)_tao.png", "sprite/js_28fc(boss)_tao.xml", 240, 150);
			enemy[38].type = 38;
			break;

		case 39:
			enemy[39] = initAction("sprite/js_14lh(boss)_tao.png", "sprite/js_14lh(boss)_tao.xml", 240, 150);
			enemy[39].type = 39;
			break;
		}
	}

	/**
	 * Recycles a bitmap unless it is null or already recycled, so calling it twice on the same
	 * bitmap is harmless. The field passed in still refers to the recycled bitmap afterwards.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Recycles every element and sets each slot to null, keeping the array itself; a null or empty
	 * array is skipped. Two slots holding one bitmap are handled by the single version's
	 * isRecycled check.
	 */
	private void recycleBitmap(Bitmap[] bitmaps) {
		if (bitmaps != null && bitmaps.length > 0) {
			for (int i = 0; i < bitmaps.length; i++) {
				recycleBitmap(bitmaps[i]);
				bitmaps[i] = null;
			}
		}
	}

	/**
	 * Parses the XML description first, then decodes the sprite sheet, and hands both with w and h
	 * to a new Action. Any exception from parsing, decoding or construction is printed and turns
	 * into a null return. A missing image does not reach this catch, because getBitmap handles its
	 * own IOException and returns null, which Action then receives.
	 */
	public Action initAction(String bitmapRes, String xmlRes, int w, int h) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// SaxXml reads localName, which a parser fills only when it is namespace aware.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			SaxXml handler = new SaxXml();
			parser.parse(main.getAssets().open(xmlRes), handler);
			Bitmap bitmap = getBitmap(bitmapRes, 0, 0);
			return new Action(bitmap, w, h, handler);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Static guard for initBuy; once true, later calls from any instance load nothing.
	 */
	public static boolean initBuy=false;
	
	/**
	 * Loads the six purchase-dialog images on the first call only.
	 */
	public void initBuy(){
		if(!initBuy){
			buy_gouyu=getBitmap("buy_gouyu.png", 354, 236);
			buy_life=getBitmap("buy_life.png", 354, 236);
			buy_no=getBitmap("buy_no.png", 110, 54);
			buy_ok=getBitmap("buy_ok.png", 354, 236);
			buy_yes=getBitmap("buy_yes.png", 110, 54);
			buy_fail=getBitmap("buy_fail.png", 354, 236);
			initBuy=true;
		}
	}

	/**
	 * Loads the enemy set for CommonUtils.mapLevel: levels 1 to 10 each load two ordinary ids plus
	 * one id from 30 to 39, and level 11 loads six, among them boss ids 21 to 23. Any other level
	 * loads nothing. Actions from an earlier level are not recycled here; a reloaded slot just has
	 * its old Action replaced.
	 */
	public void initEnemy() {
		switch (CommonUtils.mapLevel) {
		case 1:
			loadEnemy(0);
			loadEnemy(1);
			loadEnemy(30);
			break;
		case 2:
			loadEnemy(10);
			loadEnemy(14);
			loadEnemy(31);
			break;
		case 3:
			loadEnemy(12);
			loadEnemy(11);
			loadEnemy(37);
			break;
		case 4:
			loadEnemy(8);
			loadEnemy(16);
			loadEnemy(38);
			break;
		case 5:
			loadEnemy(2);
			loadEnemy(5);
			loadEnemy(32);
			break;
		case 6:
			loadEnemy(3);
			loadEnemy(6);
			loadEnemy(33);
			break;
		case 7:
			loadEnemy(15);
			loadEnemy(13);
			loadEnemy(34);
			break;
		case 8:
			loadEnemy(9);
			loadEnemy(17);
			loadEnemy(39);

			break;
		case 9:
			loadEnemy(4);
			loadEnemy(7);
			loadEnemy(35);
			break;
		case 10:
			loadEnemy(26);
			loadEnemy(28);
			loadEnemy(36);
			break;
		case 11:
			loadEnemy(21);
			loadEnemy(22);
			loadEnemy(23);
			loadEnemy(27);
			loadEnemy(29);
			loadEnemy(18);
			break;
		}
	}

	/**
	 * Loads the three hero sheets, replacing any Actions already in hero without recycling them;
	 * recycleHero is what releases them.
	 */
	public void initHero() {
		hero[0] = initAction("sprite/js_zj_quantao.png", "sprite/js_zj_quantao.xml", 130, 150);
		hero[1] = initAction("sprite/js_zj_dao.png", "sprite/js_zj_dao.xml", 130, 150);
		hero[2] = initAction("sprite/js_zj_jian.png", "sprite/js_zj_jian.xml", 130, 150);
	}

	/**
	 * Loading-screen images; loading_hero is a single row cut into 16 frames, for example 35
	 * pixels each for a 560-pixel strip.
	 */
	public void initLoading() {
		loading_frame = getBitmap("ui/l_frame.png", 430, 24);
		loading_values = getBitmap("ui/l_values.png", 430, 24);
		loading_icon = getBitmap("ui/l_icon.png", 117, 26);
		loading_dian = getBitmap("ui/l_dian.png", 14, 26);
		loading_bg = getBitmap("ui/loading_bg.jpg", 800, 480);
		loading_hero = getBitmap("ui/loading_hero.png", 560, 50, 1, 16);
	}

	/**
	 * Loads the title menu, world map, option and help screens together; recycleMenu frees the
	 * same set.
	 */
	public void initMenu() {
		skip = getBitmap("skip.png", 125, 50);
		ui_shop[0] = getBitmap("ui/ui_shop1.png", 84, 83);
		ui_shop[1] = getBitmap("ui/ui_shop2.png", 84, 83);
		
		map = getBitmap("changjing/map.png", 800, 480);
		mapicon[0] = getBitmap("changjing/map/m1.png", 63, 63);
		mapicon[1] = getBitmap("changjing/map/m2.png", 63, 63);
		mapicon[2] = getBitmap("changjing/map/m3.png", 63, 63);
		mapicon[3] = getBitmap("changjing/map/m4.png", 63, 63);
		mapicon[4] = getBitmap("changjing/map/m5.png", 63, 63);
		mapicon[5] = getBitmap("changjing/map/m6.png", 63, 63);
		mapicon[6] = getBitmap("changjing/map/m7.png", 63, 63);
		mapicon[7] = getBitmap("changjing/map/m8.png", 63, 63);
		mapicon[8] = getBitmap("changjing/map/m9.png", 63, 63);
		mapicon[9] = getBitmap("changjing/map/m10.png", 63, 63);
		mapicon[10] = getBitmap("changjing/map/m11.png", 126, 64);

		// Eight slots, with index 0 never filled, so menuBtn[0] stays null; each button's index is
		// the one on its own line, not its position in the list.
		menuBtn = new Bitmap[8];
		menubg = getBitmap("ui/menubg.png", 800, 480);
		menuBtn[2] = getBitmap("ui/newstart.png", 184, 53);
		menuBtn[1] = getBitmap("ui/continues.png", 184, 53);
		menuBtn[3] = getBitmap("ui/help.png", 184, 53);
		menuBtn[6] = getBitmap("ui/exit.png", 184, 53);
		menuBtn[4] = getBitmap("ui/moregame.png", 184, 53);
		menuBtn[5] = getBitmap("ui/about.png", 184, 53);
		menuBtn[7] = getBitmap("ui/option.png", 184, 53);
		// Five frames cut from a single row.
		toStart = getBitmap("ui/tostart.png", 1320, 37, 1, 5);
		//option
		option_ground=getBitmap("option/ground.png", 800, 480);
		option_back=getBitmap("option/back.png", 80, 50);
		option_circle=getBitmap("option/circle.png", 33, 35);
		option_music=getBitmap("option/music.png", 56, 66);
		option_sound=getBitmap("option/sound.png", 64, 53);
		option_strip=getBitmap("option/strip.png", 304, 28);
		//help
		help_picture=getBitmap("help/help_picture.jpg", 800, 480);
		help_word=getBitmap("help/help_word.jpg", 800, 480);
	}

	/**
	 * Picks the background layers for CommonUtils.mapLevel: hou is one image, qian and zhong are
	 * arrays of tiles. Only levels 1 and 2 have zhong, and levels 6 and 11 have no hou either, so
	 * readers of these fields get null for them. A level outside 1 to 11 leaves all three fields
	 * as they were. The previous scene is not recycled here; initScene_to shows the pattern of
	 * calling recycleScene before reloading.
	 */
	public void initScene() {
		if (CommonUtils.mapLevel == 1) {
			hou = getBitmap("changjing/c1_hou.png", 1000, 130);
			// Level 1 uses ten qian tiles and ten zhong tiles, where levels 3 to 11 use four or
			// five qian tiles and level 2 uses five.
			qian = new Bitmap[10];
			qian[0] = getBitmap("changjing/c1_qian_1.png", 160, 600);
			qian[1] = getBitmap("changjing/c1_qian_2.png", 160, 600);
			qian[2] = getBitmap("changjing/c1_qian_3.png", 160, 600);
			qian[3] = getBitmap("changjing/c1_qian_4.png", 160, 600);
			qian[4] = getBitmap("changjing/c1_qian_5.png", 160, 600);
			qian[5] = getBitmap("changjing/c1_qian_6.png", 160, 600);
			qian[6] = getBitmap("changjing/c1_qian_7.png", 160, 600);
			qian[7] = getBitmap("changjing/c1_qian_8.png", 160, 600);
			qian[8] = getBitmap("changjing/c1_qian_9.png", 160, 600);
			qian[9] = getBitmap("changjing/c1_qian_10.png", 160, 600);
			zhong = new Bitmap[10];
			zhong[0] = getBitmap("changjing/c1_zhong_1.png", 160, 182);
			zhong[1] = getBitmap("changjing/c1_zhong_2.png", 160, 182);
			zhong[2] = getBitmap("changjing/c1_zhong_3.png", 160, 182);
			zhong[3] = getBitmap("changjing/c1_zhong_4.png", 160, 182);
			zhong[4] = getBitmap("changjing/c1_zhong_5.png", 160, 182);
			zhong[5] = getBitmap("changjing/c1_zhong_6.png", 160, 182);
			zhong[6] = getBitmap("changjing/c1_zhong_7.png", 160, 182);
			zhong[7] = getBitmap("changjing/c1_zhong_8.png", 160, 182);
			zhong[8] = getBitmap("changjing/c1_zhong_9.png", 160, 182);
			zhong[9] = getBitmap("changjing/c1_zhong_10.png", 160, 182);
		} else if (CommonUtils.mapLevel == 2) {
			hou = getBitmap("changjing/c3_hou.png", 1845, 162);
			qian = new Bitmap[5];
			qian[0] = getBitmap("changjing/c3_qian_1.png", 400, 600);
			qian[1] = getBitmap("changjing/c3_qian_2.png", 400, 600);
			qian[2] = getBitmap("changjing/c3_qian_3.png", 400, 600);
			qian[3] = getBitmap("changjing/c3_qian_4.png", 400, 600);
			qian[4] = getBitmap("changjing/c3_qian_5.png", 400, 600);
			zhong = new Bitmap[1];
			zhong[0] = getBitmap("changjing/c3_zhong.png", 1846, 204);
		} else if (CommonUtils.mapLevel == 3) {
			hou = getBitmap("changjing/c4_bt_hou.png", 2000, 167);
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c4_bt_qian1.png", 501, 600);
			qian[1] = getBitmap("changjing/c4_bt_qian2.png", 501, 600);
			qian[2] = getBitmap("changjing/c4_bt_qian3.png", 501, 600);
			qian[3] = getBitmap("changjing/c4_bt_qian4.png", 501, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 4) {
			hou = getBitmap("changjing/c4_w_hou.png", 2000, 167);
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c4_w_qian1.png", 501, 600);
			qian[1] = getBitmap("changjing/c4_w_qian2.png", 501, 600);
			qian[2] = getBitmap("changjing/c4_w_qian3.png", 501, 600);
			qian[3] = getBitmap("changjing/c4_w_qian4.png", 501, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 6) {
			hou = null;
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c6_1.jpg", 500, 600);
			qian[1] = getBitmap("changjing/c6_2.jpg", 500, 600);
			qian[2] = getBitmap("changjing/c6_3.jpg", 500, 600);
			qian[3] = getBitmap("changjing/c6_4.jpg", 500, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 5) {
			hou = getBitmap("changjing/c5_hou.png", 2000, 600);
			qian = new Bitmap[5];
			qian[0] = getBitmap("changjing/c5_qian_1.png", 400, 600);
			qian[1] = getBitmap("changjing/c5_qian_2.png", 400, 600);
			qian[2] = getBitmap("changjing/c5_qian_3.png", 400, 600);
			qian[3] = getBitmap("changjing/c5_qian_4.png", 400, 600);
			qian[4] = getBitmap("changjing/c5_qian_5.png", 400, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 7) {
			hou = getBitmap("changjing/c7_hou.png", 2000, 158);
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c7_qian1.png", 500, 600);
			qian[1] = getBitmap("changjing/c7_qian2.png", 500, 600);
			qian[2] = getBitmap("changjing/c7_qian3.png", 500, 600);
			qian[3] = getBitmap("changjing/c7_qian4.png", 500, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 8) {
			hou = getBitmap("changjing/c8_bt_hou.png", 2000, 204);
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c8_bt_qian1.png", 500, 600);
			qian[1] = getBitmap("changjing/c8_bt_qian2.png", 500, 600);
			qian[2] = getBitmap("changjing/c8_bt_qian3.png", 500, 600);
			qian[3] = getBitmap("changjing/c8_bt_qian4.png", 500, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 9) {
			hou = getBitmap("changjing/c9_hou.jpg", 2000, 270);
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c9_qian1.png", 500, 600);
			qian[1] = getBitmap("changjing/c9_qian2.png", 500, 600);
			qian[2] = getBitmap("changjing/c9_qian3.png", 500, 600);
			qian[3] = getBitmap("changjing/c9_qian4.png", 500, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 10) {
			hou = getBitmap("changjing/c2_bw_hou.png", 2000, 178);
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c2_bw_qian1.png", 500, 600);
			qian[1] = getBitmap("changjing/c2_bw_qian2.png", 500, 600);
			qian[2] = getBitmap("changjing/c2_bw_qian3.png", 500, 600);
			qian[3] = getBitmap("changjing/c2_bw_qian4.png", 500, 600);
			zhong = null;
		} else if (CommonUtils.mapLevel == 11) {
			hou = null;
			qian = new Bitmap[4];
			qian[0] = getBitmap("changjing/c11_1.jpg", 500, 600);
			qian[1] = getBitmap("changjing/c11_2.jpg", 500, 600);
			qian[2] = getBitmap("changjing/c11_3.jpg", 500, 600);
			qian[3] = getBitmap("changjing/c11_4.jpg", 500, 600);
			zhong = null;
		}
	}

	/**
	 * Swaps the background in the middle of a level: level 3 when Level_status is 1, and level 8
	 * when Level_status is 1 or 2, each with its own file set. Every swap recycles the current
	 * scene before loading; any other combination changes nothing.
	 */
	public void initScene_to() {
		if (CommonUtils.mapLevel == 3) {
			if (CommonUtils.Level_status == 1) {
				// recycleScene nulls the qian and zhong slots but leaves hou on its recycled
				// bitmap, which the next line replaces.
				this.recycleScene();

				hou = getBitmap("changjing/c4_hh_hou.png", 2000, 167);
				qian = new Bitmap[4];
				qian[0] = getBitmap("changjing/c4_hh_qian1.png", 501, 600);
				qian[1] = getBitmap("changjing/c4_hh_qian2.png", 501, 600);
				qian[2] = getBitmap("changjing/c4_hh_qian3.png", 501, 600);
				qian[3] = getBitmap("changjing/c4_hh_qian4.png", 501, 600);
				zhong = null;
			}

		} else if (CommonUtils.mapLevel == 8) {
			if (CommonUtils.Level_status == 1) {
				this.recycleScene();
				hou = getBitmap("changjing/c8_hh_hou.png", 2000, 204);
				qian = new Bitmap[4];
				qian[0] = getBitmap("changjing/c8_hh_qian1.png", 500, 600);
				qian[1] = getBitmap("changjing/c8_hh_qian2.png", 500, 600);
				qian[2] = getBitmap("changjing/c8_hh_qian3.png", 500, 600);
				qian[3] = getBitmap("changjing/c8_hh_qian4.png", 500, 600);
				zhong = null;
			} else if (CommonUtils.Level_status == 2) {
				this.recycleScene();
				hou = getBitmap("changjing/c8_w_hou.png", 2000, 204);
				qian = new Bitmap[4];
				qian[0] = getBitmap("changjing/c8_w_qian1.png", 500, 600);
				qian[1] = getBitmap("changjing/c8_w_qian2.png", 500, 600);
				qian[2] = getBitmap("changjing/c8_w_qian3.png", 500, 600);
				qian[3] = getBitmap("changjing/c8_w_qian4.png", 500, 600);
				zhong = null;
			}
		}
	}

	/**
	 * The item icons and the arrows from initStoreItems are loaded first. The store frames follow,
	 * and then the digit strip is cut into 10 frames.
	 */
	public void initStore() {
		this.initStoreItems();
		store_bottom = getBitmap("shop/store_bottom.png", 800, 480);
		store_shop = getBitmap("shop/store_shop.png", 800, 480);
		store_tiaokuang = getBitmap("shop/store_tiaokuang.png", 613, 86);
		store_money = getBitmap("shop/store_money.png", 224, 30);
		store_magatama = getBitmap("shop/store_magatama.png", 225, 27);
		store_buy_magatama[0] = getBitmap("shop/store_buy_magatama.png", 145, 41);
		store_buy_magatama[1] = getBitmap("shop/store_buy_magatama1.png", 145, 41);
		store_buy_magatama[2] = getBitmap("shop/store_buy_magatama2.png", 145, 41);
		store_back = getBitmap("shop/store_back.png", 71, 41);
		store_people[0] = getBitmap("shop/store_people.png", 245, 198);
		store_people[1] = getBitmap("shop/store_people1.png", 245, 198);
		store_ji[0] = getBitmap("shop/store_ji.png", 245, 198);
		store_ji[1] = getBitmap("shop/store_ji1.png", 245, 198);
		store_fist[0] = getBitmap("shop/store_fist.png", 356, 199);
		store_fist[1] = getBitmap("shop/store_fist1.png", 356, 199);
		store_armor[0] = getBitmap("shop/store_armor.png", 355, 198);
		store_armor[1] = getBitmap("shop/store_armor1.png", 355, 198);
		store_medicine_bottle[0] = getBitmap("shop/store_medicine_bottle.png", 356, 200);
		store_medicine_bottle[1] = getBitmap("shop/store_medicine_bottle1.png", 356, 200);
		store_skill[0] = getBitmap("shop/store_skill.png", 354, 196);
		store_skill[1] = getBitmap("shop/store_skill1.png", 354, 196);
		// Replaces the preallocated ten-slot array with the ten frames cut from the digit strip,
		// index i holding the i-th frame from the left.
		money_number = getBitmap("shop/number.png", 109, 17, 1, 10);
	}

	/**
	 * Fills the item icon arrays by index; medicine and skill icons are assigned out of listing
	 * order, each index set by its own line rather than by position.
	 */
	public void initStoreItems() {
		fist_array[0] = getBitmap("shop/store_cortex_fist.png", 63, 63);
		fist_array[1] = getBitmap("shop/store_qingtong_sword.png", 63, 63);
		fist_array[2] = getBitmap("shop/store_qingtong_sabre.png", 63, 63);
		fist_array[3] = getBitmap("shop/store_chain_fist.png", 63, 63);
		fist_array[4] = getBitmap("shop/store_tie_sword.png", 63, 63);
		fist_array[5] = getBitmap("shop/store_tie_sabre.png", 63, 63);
		fist_array[6] = getBitmap("shop/store_irony_fist.png", 63, 63);
		fist_array[7] = getBitmap("shop/store_chitong_sword.png", 63, 63);
		fist_array[8] = getBitmap("shop/store_chitong_sabre.png", 63, 63);
		fist_array[9] = getBitmap("shop/store_tongsuo_fist.png", 63, 63);
		fist_array[10] = getBitmap("shop/store_lengyue_sword.png", 63, 63);
		fist_array[11] = getBitmap("shop/store_qingfeng_sabre.png", 63, 63);
		fist_array[12] = getBitmap("shop/store_jinggang_fist.png", 63, 63);
		fist_array[13] = getBitmap("shop/store_guding_sword.png", 63, 63);
		fist_array[14] = getBitmap("shop/store_guding_sabre.png", 63, 63);
		fist_array[15] = getBitmap("shop/store_heiyun_fist.png", 63, 63);
		fist_array[16] = getBitmap("shop/store_heiyun_sword.png", 63, 63);
		fist_array[17] = getBitmap("shop/store_heiyun_sabre.png", 63, 63);

		armour_array[0] = getBitmap("shop/store_armour_cortex.png", 63, 63);
		armour_array[1] = getBitmap("shop/store_cortex_trouser.png", 63, 63);
		armour_array[2] = getBitmap("shop/store_cortex_shoe.png", 63, 63);
		armour_array[3] = getBitmap("shop/store_armour_tie.png", 63, 63);
		armour_array[4] = getBitmap("shop/store_tie_trouser.png", 63, 63);
		armour_array[5] = getBitmap("shop/store_tie_shoe.png", 63, 63);
		armour_array[6] = getBitmap("shop/store_armour_chain.png", 63, 63);
		armour_array[7] = getBitmap("shop/store_chain_trouser.png", 63, 63);
		armour_array[8] = getBitmap("shop/store_chain_boot.png", 63, 63);
		armour_array[9] = getBitmap("shop/store_armour_tongsuo.png", 63, 63);
		armour_array[10] = getBitmap("shop/store_tongsuo_trouser.png", 63, 63);
		armour_array[11] = getBitmap("shop/store_tongsuo_boot.png", 63, 63);
		armour_array[12] = getBitmap("shop/store_armour_jinggang.png", 63, 63);
		armour_array[13] = getBitmap("shop/store_jinggang_trouser.png", 63, 63);
		armour_array[14] = getBitmap("shop/store_jinggang_shoe.png", 63, 63);
		armour_array[15] = getBitmap("shop/store_armour_heiyun.png", 63, 63);
		armour_array[16] = getBitmap("shop/store_heiyun_trouser.png", 63, 63);
		armour_array[17] = getBitmap("shop/store_heiyun_boot.png", 63, 63);

		medecine_array[1] = getBitmap("shop/store_m_jinchuangyao.png", 63, 63);
		medecine_array[4] = getBitmap("shop/store_m_luotiandan.png", 63, 63);
		medecine_array[3] = getBitmap("shop/store_m_rensheng.png", 63, 63);
		medecine_array[0] = getBitmap("shop/store_m_tiedawan.png", 63, 63);
		medecine_array[2] = getBitmap("shop/store_m_zhixuesan.png", 63, 63);

		skill_array[0] = getBitmap("shop/store_skill_suidiquan.png", 63, 63);
		skill_array[2] = getBitmap("shop/store_skill_qiantuci.png", 63, 63);
		skill_array[1] = getBitmap("shop/store_skill_yueyazhan.png", 63, 63);
		skill_array[5] = getBitmap("shop/store_skill_huanlong.png", 63, 63);
		skill_array[4] = getBitmap("shop/store_skill_lulong.png", 63, 63);
		skill_array[3] = getBitmap("shop/store_skill_tulong.png", 63, 63);

		store_ren = getBitmap("shop/store_ren.png", 86, 130);
		store_arrowDown = getBitmap("shop/arrow.png", 27, 32);
		// The up arrow is the down arrow flipped top to bottom by mirrorBitmap, so store_arrowDown
		// has to be loaded first; the offsets come from CommonUtils.getValues_x and getValues_y
		// applied to 672 and 221.
		store_arrowUp = mirrorBitmap(store_arrowDown, CommonUtils.getValues_x(672),
				CommonUtils.getValues_y(221));
	}

	/**
	 * Loads the combat HUD. The healing-item slot and the three skill slots follow
	 * CommonUtils.medecine, skill_fist, skill_dao and skill_jian: -1 selects an empty-slot image
	 * with a null second image, 0 to 4 for medicine or 0 to 1 for skills select a pair, and any
	 * other value leaves what an earlier call stored.
	 */
	public void initUi() {
		herostatus = getBitmap("ui/herostatus.jpg", 800, 480);
		win_lose = getBitmap("win_lose/win_lose.png", 800, 297);
		ui_yes = getBitmap("win_lose/yes.png", 143, 61);
		
		ui_hero = getBitmap("ui/ui_hero.png", 251, 109);
		ui_circle1 = getBitmap("ui/circle1.png", 196, 180);
		ui_circle2 = getBitmap("ui/circle2.png", 77, 70);
		ui_kill = getBitmap("ui/loon_kill.png", 131, 121);
		ui_life = getBitmap("ui/ui_life.png", 122, 28);
		ui_power = getBitmap("ui/ui_power.png", 122, 18);
		ui_enemy_frame = getBitmap("ui/ui_enemy_frame.png", 277, 35);
		ui_enemy_life = getBitmap("ui/ui_enemy_life.png", 254, 35);
		ui_status = new Bitmap[2];
		ui_status[0] = getBitmap("ui/anniu1.png", 84, 83);
		ui_status[1] = getBitmap("ui/anniu2.png", 84, 83);
		ui_wuqi = new Bitmap[3];
		ui_wuqi[1] = getBitmap("ui/ui_dao.png", 61, 63);
		ui_wuqi[2] = getBitmap("ui/ui_jian.png", 61, 63);
		ui_wuqi[0] = getBitmap("ui/ui_quan.png", 61, 63);
		
		// Example: medecine 2 loads ui_y_3 and ui_y_3t, the file number being one higher than the
		// value.
		if(CommonUtils.medecine != -1){
			if(CommonUtils.medecine == 0){
				ui_addlife[0]  = getBitmap("ui/ui_y_1.png", 72, 72);
				ui_addlife[1]  = getBitmap("ui/ui_y_1t.png", 72, 72);
				
			}
			if(CommonUtils.medecine == 1){
				ui_addlife[0]  = getBitmap("ui/ui_y_2.png", 72, 72);
				ui_addlife[1]  = getBitmap("ui/ui_y_2t.png", 72, 72);
			}
			if(CommonUtils.medecine == 2){
				ui_addlife[0]  = getBitmap("ui/ui_y_3.png", 72, 72);
				ui_addlife[1]  = getBitmap("ui/ui_y_3t.png", 72, 72);
			}
			if(CommonUtils.medecine == 3){
				ui_addlife[0]  = getBitmap("ui/ui_y_4.png", 72, 72);
				ui_addlife[1]  = getBitmap("ui/ui_y_4t.png", 72, 72);
			}
			if(CommonUtils.medecine == 4){
				ui_addlife[0]  = getBitmap("ui/ui_y_5.png", 72, 72);
				ui_addlife[1]  = getBitmap("ui/ui_y_5t.png", 72, 72);
			}
		}else{
				// With no healing item the slot shows ui_null2 and ui_addlife[1] is null; the
				// skill slots below use ui_null1 instead.
				ui_addlife[0]  = getBitmap("ui/ui_null2.png", 72, 72);
				ui_addlife[1]= null;
		}
		// Example: skill_fist 1 loads ui_q_2 and ui_q_2t; rows 1 and 2 follow the same pattern
		// with the d and j files.
		if(CommonUtils.skill_fist!=-1){
			if(CommonUtils.skill_fist==0){
				ui_jineng[0][0]= getBitmap("ui/ui_q_1.png", 72, 72);
				ui_jineng[0][1]= getBitmap("ui/ui_q_1t.png", 72, 72);
			}else if(CommonUtils.skill_fist==1){
				ui_jineng[0][0]= getBitmap("ui/ui_q_2.png", 72, 72);
				ui_jineng[0][1]= getBitmap("ui/ui_q_2t.png", 72, 72);
			}
		}else{
				ui_jineng[0][0] = getBitmap("ui/ui_null1.png", 72, 72);
				ui_jineng[0][1] = null;
		}
		if(CommonUtils.skill_dao!=-1){
			if(CommonUtils.skill_dao==0){
				ui_jineng[1][0]= getBitmap("ui/ui_d_1.png", 72, 72);
				ui_jineng[1][1]= getBitmap("ui/ui_d_1t.png", 72, 72);
			}else if(CommonUtils.skill_dao==1){
				ui_jineng[1][0]= getBitmap("ui/ui_d_2.png", 72, 72);
				ui_jineng[1][1]= getBitmap("ui/ui_d_2t.png", 72, 72);
			}
		}else{
				ui_jineng[1][0] = getBitmap("ui/ui_null1.png", 72, 72);
				ui_jineng[1][1] = null;
		}
		if(CommonUtils.skill_jian!=-1){
			if(CommonUtils.skill_jian==0){
				ui_jineng[2][0]= getBitmap("ui/ui_j_1.png", 72, 72);
				ui_jineng[2][1]= getBitmap("ui/ui_j_1t.png", 72, 72);
			}else if(CommonUtils.skill_jian==1){
				ui_jineng[2][0]= getBitmap("ui/ui_j_2.png", 72, 72);
				ui_jineng[2][1]= getBitmap("ui/ui_j_2t.png", 72, 72);
			}
		}else{
				ui_jineng[2][0] = getBitmap("ui/ui_null1.png", 72, 72);
				ui_jineng[2][1] = null;
		}
	}

	/**
	 * Loads effect animations, each cut from a single row; every assignment replaces the
	 * preallocated static array with the one the grid loader returns.
	 */
	public void initVfx() {
		// Example: number has eleven frames, so a 220-pixel strip gives 20-pixel frames.
		next = getBitmap("daoju/next.png", 1575, 53, 1, 15);
		number = getBitmap("daoju/number.png", 220, 20, 1, 11);
		GO = getBitmap("daoju/go.png", 435, 45, 1, 3);

		money = getBitmap("daoju/money.png", 120, 31, 1, 4);
		money_1 = getBitmap("daoju/moneyup.png", 90, 90, 1, 3);
		money_2 = getBitmap("daoju/moneydown.png", 150, 90, 1, 5);
		baozi = getBitmap("daoju/baozi.png", 125, 75, 1, 5);
		// Both standing frames refer to the same bitmap object, the last baozi frame; no separate
		// bitmap is made for them.
		baozi_stand[0] = baozi[4];
		baozi_stand[1] = baozi[4];
		fight_vfx = getBitmap("daoju/hero_vfx.png", 790, 158, 1, 5);

	}

	/**
	 * Loads the description image for every store item into the word arrays; recycleStore frees
	 * them along with the store.
	 */
	public void initWord() {
		word_weapon[0] = getBitmap("word/cortex_fist.png", 550, 74);
		word_weapon[1] = getBitmap("word/qingtong_sword.png", 550, 74);
		word_weapon[2] = getBitmap("word/qingtong_sabre.png", 550, 74);
		word_weapon[3] = getBitmap("word/tie_fist.png", 550, 74);
		word_weapon[4] = getBitmap("word/tie_sword.png", 550, 74);
		word_weapon[5] = getBitmap("word/tie_sabre.png", 550, 74);
		word_weapon[6] = getBitmap("word/suolian_fist.png", 550, 74);
		word_weapon[7] = getBitmap("word/chitong_sword.png", 550, 74);
		word_weapon[8] = getBitmap("word/chitong_sabre.png", 550, 74);
		word_weapon[9] = getBitmap("word/tongsuo_fist.png", 550, 74);
		word_weapon[10] = getBitmap("word/lengyue_sword.png", 550, 74);
		word_weapon[11] = getBitmap("word/qingfeng_sabre.png", 550, 74);
		word_weapon[12] = getBitmap("word/jinggang_fist.png", 550, 74);
		word_weapon[13] = getBitmap("word/guding_sword.png", 550, 74);
		word_weapon[14] = getBitmap("word/guding_sabre.png", 550, 74);
		word_weapon[15] = getBitmap("word/heiyun_fist.png", 550, 74);
		word_weapon[16] = getBitmap("word/heiyun_sword.png", 550, 74);
		word_weapon[17] = getBitmap("word/heiyun_sabre.png", 550, 74);

		word_armour[0] = getBitmap("word/cortex_armour.png", 550, 74);
		word_armour[1] = getBitmap("word/cortex_trouser.png", 550, 74);
		word_armour[2] = getBitmap("word/cortex_shoe.png", 550, 74);
		word_armour[3] = getBitmap("word/tie_armour.png", 550, 74);
		word_armour[4] = getBitmap("word/tie_trouser.png", 550, 74);
		word_armour[5] = getBitmap("word/tie_shoe.png", 550, 74);
		word_armour[6] = getBitmap("word/suolian_armour.png", 550, 74);
		word_armour[7] = getBitmap("word/suolian_trouser.png", 550, 74);
		word_armour[8] = getBitmap("word/suolian_shoe.png", 550, 74);
		word_armour[9] = getBitmap("word/tongsuo_armour.png", 550, 74);
		word_armour[10] = getBitmap("word/tongsuo_trouser.png", 550, 74);
		word_armour[11] = getBitmap("word/tongsuo_shoe.png", 550, 74);
		word_armour[12] = getBitmap("word/jinggang_armour.png", 550, 74);
		word_armour[13] = getBitmap("word/jinggang_trouser.png", 550, 74);
		word_armour[14] = getBitmap("word/jinggang_shoe.png", 550, 74);
		word_armour[15] = getBitmap("word/heiyun_armour.png", 550, 74);
		word_armour[16] = getBitmap("word/heiyun_trouser.png", 550, 74);
		word_armour[17] = getBitmap("word/heiyun_shoe.png", 550, 74);

		word_medicine[0] = getBitmap("word/jinchuangyao.png", 550, 74);
		word_medicine[1] = getBitmap("word/luotiandan.png", 550, 74);
		word_medicine[2] = getBitmap("word/rensheng.png", 550, 74);
		word_medicine[3] = getBitmap("word/diedawan.png", 550, 74);
		word_medicine[4] = getBitmap("word/zhixuesan.png", 550, 74);

		word_skill[0] = getBitmap("word/suidiquan.png", 550, 74);
		word_skill[1] = getBitmap("word/qiantuci.png", 550, 74);
		word_skill[2] = getBitmap("word/yueyazhan.png", 550, 74);
		word_skill[3] = getBitmap("word/huanlong.png", 550, 74);
		word_skill[4] = getBitmap("word/lulong.png", 550, 74);
		word_skill[5] = getBitmap("word/tulong.png", 550, 74);
	}

	/**
	 * Returns a new bitmap flipped top to bottom. The scale maps each y to 2*height - y, so for a
	 * 32-row arrow row 0 goes to 64 and row 31 to 33; createBitmap sizes its result to the
	 * transformed bounds, so the output keeps bmp's size with its rows reversed. The last argument
	 * turns on filtering. A null bmp throws NullPointerException at getWidth.
	 */
	public Bitmap mirrorBitmap(Bitmap bmp, int dx, int dy) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(1f, -1f, width, height);
		matrix.postTranslate(dx, dy);
		return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
	}

	/**
	 * Calls bitmapRecycle on every loaded enemy Action but, unlike recycleHero, leaves the slots
	 * filled, so the Actions stay in enemy until loadEnemy overwrites them.
	 */
	public void recycleEnemy() {
		for (int i = 0; i < enemy.length; i++) {
			if (enemy[i] != null)
				enemy[i].bitmapRecycle();
		}
	}

	/**
	 * Releases each hero Action and clears its slot, so a second call finds nulls and does
	 * nothing.
	 */
	public void recycleHero() {
		if (hero[0] != null) {
			hero[0].bitmapRecycle();
			hero[0] = null;
		}
		if (hero[1] != null) {
			hero[1].bitmapRecycle();
			hero[1] = null;
		}
		if (hero[2] != null) {
			hero[2].bitmapRecycle();
			hero[2] = null;
		}
		
	}

	/**
	 * Frees the loading-screen bitmaps; loading_hero's slots are nulled while the single fields
	 * keep their recycled bitmaps.
	 */
	public void recycleLoading() {
		recycleBitmap(loading_bg);
		recycleBitmap(loading_hero);
		recycleBitmap(loading_frame);
		recycleBitmap(loading_values);
		recycleBitmap(loading_icon);
		recycleBitmap(loading_dian);
	}

	/**
	 * Frees what initMenu loaded, including ui_shop; menuBtn[0], never filled, is skipped as null.
	 */
	public void recycleMenu() {
		recycleBitmap(skip);
		recycleBitmap(ui_shop);
		recycleBitmap(map);
		recycleBitmap(mapicon);
		recycleBitmap(menubg);
		recycleBitmap(menuBtn);
		recycleBitmap(toStart);
		recycleBitmap(option_back);
		recycleBitmap(option_circle);
		recycleBitmap(option_ground);
		recycleBitmap(option_music);
		recycleBitmap(option_sound);
		recycleBitmap(option_strip);
		recycleBitmap(help_picture);
		recycleBitmap(help_word);
	}

	/**
	 * zhong is null for most levels and hou for levels 6 and 11; the null checks in recycleBitmap
	 * skip them.
	 */
	public void recycleScene() {
		recycleBitmap(hou);
		recycleBitmap(zhong);
		recycleBitmap(qian);
	}

	/**
	 * Frees the store images from initStore and initStoreItems together with the item text from
	 * initWord; the buy-dialog images from initBuy are not included.
	 */
	public void recycleStore() {
		recycleBitmap(money_number);
		recycleBitmap(store_bottom);
		recycleBitmap(store_tiaokuang);
		recycleBitmap(store_shop);
		recycleBitmap(store_money);
		recycleBitmap(store_magatama);
		recycleBitmap(store_buy_magatama);
		recycleBitmap(store_back);
		recycleBitmap(store_people);
		recycleBitmap(store_ji);
		recycleBitmap(store_fist);
		recycleBitmap(store_armor);
		recycleBitmap(store_medicine_bottle);
		recycleBitmap(store_skill);
		recycleBitmap(armour_array);
		recycleBitmap(fist_array);
		recycleBitmap(medecine_array);
		recycleBitmap(skill_array);
		recycleBitmap(store_arrowDown);
		recycleBitmap(store_arrowUp);
		recycleBitmap(store_ren);

		recycleBitmap(word_armour);
		recycleBitmap(word_medicine);
		recycleBitmap(word_weapon);
		recycleBitmap(word_skill);
	}

	/**
	 * Frees what initUi loaded; ui_wuqi and ui_status are null before the first initUi call, which
	 * the array version's null check allows.
	 */
	public void recycleUI() {
		recycleBitmap(ui_jineng[0]);
		recycleBitmap(ui_jineng[1]);
		recycleBitmap(ui_jineng[2]);
		recycleBitmap(herostatus);
		recycleBitmap(ui_yes);
		recycleBitmap(win_lose);
		
		recycleBitmap(ui_wuqi);
		recycleBitmap(ui_status);
		recycleBitmap(ui_hero);
		recycleBitmap(ui_circle1);
		recycleBitmap(ui_circle2);
		recycleBitmap(ui_kill);
		recycleBitmap(ui_addlife);
		recycleBitmap(ui_life);
		recycleBitmap(ui_power);
		recycleBitmap(ui_enemy_frame);
		recycleBitmap(ui_enemy_life);
	}

	/**
	 * baozi is freed before baozi_stand; both baozi_stand slots hold the already recycled last
	 * baozi frame, so the isRecycled check skips them and only the slots are cleared.
	 */
	public void recycleVfx() {
		recycleBitmap(next);
		recycleBitmap(number);
		recycleBitmap(GO);
		recycleBitmap(money);
		recycleBitmap(money_1);
		recycleBitmap(money_2);
		recycleBitmap(baozi);
		recycleBitmap(baozi_stand);
		recycleBitmap(fight_vfx);
	}

}
