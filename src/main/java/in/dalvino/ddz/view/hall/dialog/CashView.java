/*
 * A redeem dialog for the hall: it shows one of four content panels (item list, code entry,
 * exchange history, contact form) inside a shared scroll pane. The anonymous listener gets every
 * checkbox and button click; it switches panels or sends HTTP requests and shows toast results.
 * updateLogic loads the item list once per view; the list is cached in the static listData, so
 * later instances build from the cache without a request. Socket UpdateScore and
 * UpdateJiangpaiBaoMingQuan commands refresh the two header labels. dispose releases every
 * generated font and downloaded texture and drops both socket registrations.
 */
package in.dalvino.ddz.view.hall.dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mt.abc.game.ViewMgr;
import mt.abc.game.assets.loadtype.AssetsHall;
import mt.abc.game.config.Constant;
import mt.abc.game.godimp.BaseView;
import mt.abc.game.godimp.CloseWidget;
import mt.abc.game.logic.TaskSysLogic;
import mt.abc.game.model.User;
import mt.abc.game.net.HttpMgr;
import mt.abc.game.net.HttpMgr.IHttpCallBackListener;
import mt.abc.game.net.Cmd;
import mt.abc.game.net.SocketIOMgr;
import mt.abc.game.net.bean.Action;
import mt.abc.game.net.imp.IActionExecutor;
import mt.abc.game.platform.PlatformTools;
import mt.abc.game.platform.imp.IPlatformUtils.IByteDataCallBack;
import mt.abc.game.utils.TextUtils;
import mt.abc.game.utils.adapter.SoundEffectClickListener;
import mt.abc.game.utils.factory.WidgetFactory;
import mt.abc.game.utils.graphic.GraphicsUtils;
import mt.abc.game.utils.imp.ICallBackTextField;

public class CashView extends BaseView implements IActionExecutor {
	/**
	 * Static, so the parsed item list outlives this view; once filled, a new CashView builds its
	 * rows from it in updateLogic without sending requestCashList.
	 */
	static JSONArray listData;
	private BitmapFont btmFontMedal;
	private BitmapFont btmFontLinkman;
	private BitmapFont btmFontQQ;
	private BitmapFont btmFontPhone;
	private BitmapFont btmFontAddress;
	private BitmapFont btmRecord;
	private BitmapFont font;

	private CheckBox cbxMedal, cbxGiftBag, cbxRecord, cbxContact;
	private Label labScore, labJoinRoll;
	private ScrollPane scrollPane;
	private Table grpMedal;
	private Group grpGiftBag, grpRecord, grpContact;

	private TextField tfCashNum;
	private ImageButton btnNumCash;

	private TextField tfLinkman, tfQQ, tfPhone, tfAddress;
	private ImageButton btnSubmit;
	/**
	 * Textures made from downloaded item icons; they are owned here and released in dispose.
	 */
	private List<Texture> listTexture;

	/**
	 * Shared click handler added to the checkboxes, both fixed buttons and every item's redeem
	 * button, so its helper methods see all panel fields.
	 */
	private SoundEffectClickListener listener = new SoundEffectClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Actor listenerActor = event.getListenerActor();
			// The order of tests matters: btnSubmit and btnNumCash are ImageButtons too, so they
			// must match before the generic ImageButton branch. That branch treats the user object
			// as an item id and ignores buttons without one.
			if (listenerActor instanceof CheckBox) {
				tapCbx((CheckBox) listenerActor);
			} else if (listenerActor == btnSubmit) {
				submitInfo();
			} else if (listenerActor == btnNumCash) {
				cashCode();
			} else if (listenerActor instanceof ImageButton) {
				if (listenerActor.getUserObject() != null) {
					cashById(listenerActor.getUserObject().toString());
				}
			}
		}

		// Redeems one list item by id. A code of 1 counts a task step and emits the two update
		// commands, whose replies reach execute and refresh the header labels. Otherwise the
		// server message is shown, and a message asking for contact details switches to the
		// contact panel.
		private void cashById(String strId) {
			HttpMgr.requestCashById(Constant.beanUser.getName(), strId,
					new IHttpCallBackListener() {
						@Override
						public void success(Object obj) {
							JSONObject jaObj = JSONObject.parseObject(obj
									.toString());
							if (jaObj.getIntValue("code") == 1) {
								TaskSysLogic.taskProAdd(TaskSysLogic.兑换一次物品);
								ViewMgr.showToast("兑换成功");
								SocketIOMgr.emitCmd(Cmd.UpdateJiangpaiBaoMingQuan);
								SocketIOMgr.emitCmd(Cmd.UpdateScore);
							} else {
								String msg = jaObj.getString("msg");
								ViewMgr.showToast(msg);
								if (msg.contains("填写联系方式")) {
									tapCbx(cbxContact);
								}
							}
						}

						@Override
						public void error(Object obj) {
							ViewMgr.showToast("兑换失败，请重试");
						}

						@Override
						public void cancel(Object obj) {

						}
					});
		}

		// Radio-style selection: all four boxes are cleared first, so exactly the tapped box ends
		// up checked, and then its panel goes into the scroll pane.
		private void tapCbx(CheckBox cbxTarget) {
			cbxMedal.setChecked(false);
			cbxGiftBag.setChecked(false);
			cbxRecord.setChecked(false);
			cbxContact.setChecked(false);
			cbxTarget.setChecked(true);

			if (cbxTarget == cbxMedal) {
				changeContent(grpMedal);
			} else if (cbxTarget == cbxGiftBag) {
				changeContent(grpGiftBag);
			} else if (cbxTarget == cbxRecord) {
				changeContent(grpRecord);
			} else if (cbxTarget == cbxContact) {
				changeContent(grpContact);
			}
		}

		private void submitInfo() {
			final String strLinkman = tfLinkman.getText().trim();
			String strQQ = tfQQ.getText().trim();
			String strPhone = tfPhone.getText().trim();
			String strAddr = tfAddress.getText().trim();
			// The phone must be 11 digits: a 1, then one of the listed second digits, then nine
			// more (e.g. 13812345678 passes, 12812345678 fails). Phone is checked before QQ, so
			// only the first failing field is reported.
			if (strPhone == null
					|| !strPhone.matches("^1[3|4|5|7|8]\\d{9}$")) {
				ViewMgr.showToast("请输入正确的手机号码" + strPhone);
			} else if (strQQ == null || !strQQ.matches("^[1-9][0-9]{4,11}")) {
				ViewMgr.showToast("请输入正确的QQ号码");
			} else {
				StringBuffer buffer = new StringBuffer();
				// The values are URL-encoded as UTF-8: contact fields can hold Chinese text, and an
				// "&" or "=" in them stays inside its own parameter.
				buffer.append("uname=").append(HttpMgr.encode(Constant.beanUser.getName()));
				buffer.append("&name=").append(HttpMgr.encode(strLinkman));
				buffer.append("&phone=").append(HttpMgr.encode(strPhone));
				buffer.append("&address=").append(HttpMgr.encode(strAddr));
				buffer.append("&qq=").append(HttpMgr.encode(strQQ));
				// The loading overlay shown here is hidden in both success and error.
				ViewMgr.showLoading();
				HttpMgr.requestCashLinkman(buffer.toString(),
						new IHttpCallBackListener() {
							@Override
							public void success(Object obj) {
								JSONObject jaObj = JSONObject.parseObject(obj
										.toString());
								int code = jaObj.getIntValue("code");
								String msg = jaObj.getString("msg");
								if (code == 1) {
									ViewMgr.showToast("提交成功");
								} else {
									ViewMgr.showToast(msg);
								}
								ViewMgr.hideLoading();
							}

							@Override
							public void error(Object obj) {
								ViewMgr.showToast("提交失败，请重试");
								ViewMgr.hideLoading();
							}

							@Override
							public void cancel(Object obj) {

							}
						});
			}
		}

		// Redeems a typed code; a blank or whitespace-only entry is rejected before any request.
		// This reply reports success under "status" rather than "code", and its update commands go
		// through emitCmdForGame.
		private void cashCode() {
			String strNum = tfCashNum.getText().trim();
			if (strNum == null || strNum.length() == 0) {
				ViewMgr.showToast("请输入正确的兑换码");
			} else {
				StringBuffer buffer = new StringBuffer();
				buffer.append("userName=").append(Constant.beanUser.getName());
				buffer.append("&code=").append(strNum);
				buffer.append("&channel=").append("portal");
				HttpMgr.requestCashCode(buffer.toString(),
						new IHttpCallBackListener() {
							@Override
							public void success(Object obj) {
								JSONObject jaObj = JSONObject.parseObject(obj
										.toString());
								int status = jaObj.getIntValue("status");
								String msg = jaObj.getString("msg");
								if (status == 1) {
									ViewMgr.showToast("恭喜你得到了:" + msg);
									SocketIOMgr.emitCmdForGame(Cmd.UpdateJiangpaiBaoMingQuan);
									SocketIOMgr.emitCmdForGame(Cmd.UpdateScore);
								} else {
									ViewMgr.showToast(msg);
								}
							}

							@Override
							public void error(Object obj) {
								ViewMgr.showToast("兑换失败，请重试");
							}

							@Override
							public void cancel(Object obj) {

							}
						});
			}
		}
	};
	/**
	 * Guards the one-time list request in updateLogic; set before the request so later frames
	 * don't repeat it, and reset on error or cancel so the next frame retries.
	 */
	boolean isRequestList = false;

	public CashView() {
		super(AssetsHall.cashAtlas,
				new TextureRegion(AssetsHall.shopCashBg));
		listTexture = new ArrayList<Texture>();

		CloseWidget closeWidget = new CloseWidget(this);
		closeWidget.setPosition(1146f, 613f);

		Image imgTitle = createImage("ddz_dhbt");
		imgTitle.setPosition(75f, 600f);
		addActorInContentLayer(imgTitle);

		// The FreeType font holds only the glyphs in this character set, so any fixed text drawn
		// with font must use only these characters.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 25;
		parameter.characters = TextUtils
				.getCleanString("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.,暂无数据输入兑换码，即可领取奖励加载中..");
		font = TextUtils.getFreeTypeBitmapFont(parameter);

		Image imgBorder = uiImage(AssetsHall.helpAtlas
				.findRegion("left_border"));
		imgBorder.setHeight(536);

		cbxMedal = createCheckBox("ddz_dhjpdh1", "ddz_dhjpdh2", font);
		cbxMedal.addListener(listener);

		cbxGiftBag = createCheckBox("ddz_dhlbdh1", "ddz_dhlbdh2", font);
		cbxGiftBag.addListener(listener);

		cbxRecord = createCheckBox("ddz_dhdhjl1", "ddz_dhdhjl2", font);
		cbxRecord.addListener(listener);

		cbxContact = createCheckBox("ddz_dhlxxx1", "ddz_dhlxxx2", font);
		cbxContact.addListener(listener);

		VerticalGroup grpContent = new VerticalGroup();
		grpContent.padTop(50f);
		grpContent.space(15f);
		grpContent.addActor(cbxGiftBag);
		grpContent.addActor(cbxRecord);

		imgBorder.setPosition(40, 62);
		// The tab column takes the border's width, and its top is aligned with the border's top: y
		// = 62 + 536 - height.
		grpContent.setSize(imgBorder.getWidth(), grpContent.getPrefHeight());
		grpContent.setPosition(imgBorder.getX(), imgBorder.getTop()
				- grpContent.getHeight());

		addActorInContentLayer(imgBorder, grpContent);

		// The gift-bag panel is the starting page, matching the widget set into the scroll pane
		// below.
		cbxGiftBag.setChecked(true);
		cbxRecord.setChecked(false);
		cbxContact.setChecked(false);

		Label.LabelStyle labelStyle = uiLabelStyle(font, new Color(0.996078431f, 0.941176471f, 0.552941176f, 1));
		labScore = new Label(Constant.beanUser.getDouSpaceSocre(), labelStyle);
		labJoinRoll = new Label(Constant.beanUser.getDouSpaceQuan(), labelStyle);
		labScore.setPosition(540, 610);
		labJoinRoll.setPosition(910, labScore.getY());
		addActorInContentLayer(labScore, labJoinRoll);

		// Horizontal scrolling is disabled, so panels scroll vertically only within the 910 x 510
		// area.
		scrollPane = new ScrollPane(null);
		scrollPane.setSize(910, 510);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setPosition(325, 75);
		addActorInContentLayer(scrollPane);

		// The item list starts with a single loading row, which updateListView clears once the
		// data is present.
		grpMedal = new Table();
		grpMedal.padTop(10f).padBottom(10f).defaults().spaceBottom(30f);
		grpMedal.add(new Label("加载中...",
				uiLabelStyle(font, Color.BLACK))).row();
		grpGiftBag = buildGiftBag();
		grpRecord = buildRecord();
		grpContact = buildContact();

		scrollPane.setWidget(grpGiftBag);
		addOpenAction(BaseView.AnimOpenType.SwingOut);
		// These registrations route the two commands to execute; dispose removes them.
		SocketIOMgr.register(Cmd.UpdateScore, this);
		SocketIOMgr.register(Cmd.UpdateJiangpaiBaoMingQuan, this);
	}

	/**
	 * Rebuilds the item rows from the cached list and sizes the table to its preferred height so
	 * the scroll pane knows its extent.
	 */
	private void updateListView() {
		grpMedal.clear();
		buildItem(listData);
		grpMedal.setHeight(grpMedal.getPrefHeight());
		isRequestList = true;
	}

	/**
	 * Any previous medal font is disposed before a new one is made, so repeated rebuilds don't
	 * keep stale fonts. The new font's glyph set is the whole JSON text, so every name and detail
	 * in the list can be drawn.
	 */
	private void buildItem(JSONArray listData) {
		if (btmFontMedal != null) {
			btmFontMedal.dispose();
		}
		btmFontMedal = TextUtils.getFreeTypeBitmapFont(30, listData.toString());
		Label.LabelStyle style = uiLabelStyle(btmFontMedal, new Color(
				0.301960784f, 0.301960784f, 0.301960784f, 1f));
		for (int i = 0; i < listData.size(); i++) {
			JSONObject parseObject = JSONObject.parseObject(listData
					.getString(i));
			String strId = parseObject.getString("_id");
			String strDetail = parseObject.getString("detail");
			String strIcon = parseObject.getString("icon");
			String strName = parseObject.getString("name");

			buildItemFactory(style, strId, strDetail, strIcon, strName);
		}
	}

	/**
	 * Builds one row: background, icon on the left, name and detail centred in the middle, and a
	 * redeem button on the right carrying the item id as its user object.
	 */
	private void buildItemFactory(Label.LabelStyle style, String strId,
			String strDetail, String strIcon, String strName) {
		final Image imgIcon = createImage("awardTag");
		imgIcon.setSize(96, 96);

		// The image arrives through a callback, so the texture is created on the render thread and
		// kept in listTexture to be disposed with the view, and not made once the view is disposed;
		// an empty or null result leaves the placeholder "awardTag" image.
		PlatformTools.getLocalImage(strIcon, new IByteDataCallBack() {
			@Override
			public void readyBytes(final byte[] bytes, int bytesLength) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (bytes != null && bytes.length > 0 && getView().getStage() != null) {
							Texture transformTexture = GraphicsUtils
									.transformTexture(bytes);
							transformTexture.setFilter(
									TextureFilter.Linear,
									TextureFilter.Linear);
							listTexture.add(transformTexture);
							imgIcon.setDrawable(uiDrawable(transformTexture));
						}
					}
				});
			}
		});
		Image imgItemBg = createImage("ddz_scneirongtiao");
		Label labName = new Label(strName, style);
		Label labDetail = new Label(strDetail, style);
		final ImageButton btnBuy = createImageButton("ddz_btndh1", "ddz_btndh2");
		btnBuy.setUserObject(strId);
		btnBuy.addListener(listener);

		Group tableItem = new Group();
		tableItem.setSize(imgItemBg.getWidth(), imgItemBg.getHeight());
		// The icon is 96 px tall and sits at x = 35, centred vertically: y = height/2 - 48.
		imgIcon.setPosition(35, tableItem.getHeight() / 2f - imgIcon.getHeight()
				/ 2f);
		btnBuy.setPosition(
				tableItem.getWidth() - 30f - btnBuy.getWidth(),
				tableItem.getHeight() / 2f - btnBuy.getHeight()
						/ 2f);

		// The label width is what is left after the icon, the button, the icon's 35 px inset and a
		// 30 px margin, e.g. 800 - 96 - 120 - 35 - 30 = 519 for an 800 px background and a 120 px
		// button.
		float width = imgItemBg.getWidth() - imgIcon.getWidth()
				- btnBuy.getWidth() - imgIcon.getX() - 30f;
		labName.setWidth(width);
		labName.setAlignment(Align.center);
		labDetail.setWidth(width);
		labDetail.setAlignment(Align.center);

		// The name's bottom sits 5 px above the row's middle and the detail's top 5 px below it,
		// leaving a 10 px gap between them.
		labName.setPosition(imgIcon.getRight(),
				imgItemBg.getHeight() / 2f + 5);
		labDetail.setPosition(
				imgIcon.getRight(),
				imgItemBg.getHeight() / 2f - 5 - labDetail.getHeight());

		tableItem.addActor(imgItemBg);
		tableItem.addActor(imgIcon);
		tableItem.addActor(labName);
		tableItem.addActor(labDetail);
		tableItem.addActor(btnBuy);

		grpMedal.add(tableItem).row();
	}

	/**
	 * Runs each frame; the list is requested or built only on the first pass, or again after a
	 * failed or cancelled request.
	 */
	@Override
	public void updateLogic() {
		super.updateLogic();
		if (!isRequestList) {
			isRequestList = true;
			if (listData != null) {
				updateListView();
			} else {
				HttpMgr.requestCashList(new IHttpCallBackListener() {
					@Override
					public void success(Object obj) {
						// The list arrives on the HTTP callback thread and is parsed from the
						// "msg" field; the rows are built through postRunnable so scene changes
						// happen on the render thread.
						listData = JSONArray.parseArray(JSONObject.parseObject(
								obj.toString()).getString("msg"));
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								updateListView();
							}
						});
					}

					@Override
					public void error(Object obj) {
						isRequestList = false;
						Gdx.app.error("request cash list fail", obj.toString());
					}

					@Override
					public void cancel(Object obj) {
						isRequestList = false;
					}
				});
			}

		}
	}

	/**
	 * Swaps the panel only when a different one is chosen, and scrolls the new one to the top;
	 * tapping the current tab keeps its scroll position.
	 */
	private void changeContent(Group grpTarget) {
		if (scrollPane.getWidget() != grpTarget) {
			scrollPane.setWidget(grpTarget);
			scrollPane.setScrollY(0);
		}

	}

	private Group buildGiftBag() {
		// hint label + code input + redeem button
		Table table = new Table();
		Label labHint = new Label("输入兑换码，即可领取奖励",
				uiLabelStyle(font, new Color(Color.BLACK)));
		TextFieldStyle fieldStyle = uiTextFieldStyle(font, Color.BLACK,
				null, null, createDrawable("inputBg"));
		// The 30 px left and right widths act as inner padding, keeping typed text off the input
		// background's edges.
		fieldStyle.background.setLeftWidth(30);
		fieldStyle.background.setRightWidth(30);
		tfCashNum = WidgetFactory.createTextField(fieldStyle, 60, "兑换码",
				"*.,暂无数据输入兑换码，即可领取奖励加载中..", false, null);
		tfCashNum.setWidth(610f);
		btnNumCash = createImageButton("ddz_btndh1", "ddz_btndh2");
		btnNumCash.addListener(listener);

		table.add(labHint).spaceBottom(20f).row();
		table.add(tfCashNum).width(610f)
		.spaceBottom(40f)
		.row();
		table.add(btnNumCash).row();
		return table;
	}

	/**
	 * Builds the history panel with a four-column header and a placeholder row, then requests the
	 * user's records right away.
	 */
	private Group buildRecord() {
		Table table = new Table();
		table.center().top();

		Image imgTableHeader = createImage("textcontent");
		table.add(imgTableHeader).colspan(4).row();

		final Label labDefault = new Label("暂无数据", uiLabelStyle(font, Color.BLACK));
		table.add(labDefault).colspan(4).spaceTop(10).row();
		HttpMgr.requestCashRecord(Constant.beanUser.getName(),
				new IHttpCallBackListener() {

					@Override
					public void success(Object obj) {
						JSONObject jaObj = JSONObject.parseObject(obj
								.toString());
						int code = jaObj.getIntValue("code");
						final JSONArray listData = JSONArray.parseArray(jaObj
								.getString("msg"));
						if (code == 1) {
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									buildItem(table, jaObj, listData);
								}

								// Records are appended as numbered rows under the header. The
								// placeholder is removed only when at least one record exists; an
								// empty list keeps it.
								private void buildItem(Table table,
										JSONObject jaObj, JSONArray listData) {
									if (listData.size() > 0) {
										labDefault.remove();
										if (btmRecord != null) {
											btmRecord.dispose();
										}
										// The record font's glyphs come from the whole response
										// text plus the digits and the two status words, so names,
										// dates and statuses can all be drawn.
										btmRecord = TextUtils
												.getFreeTypeBitmapFont(25,
														jaObj.toString()
																+ "0123456789.0 已兑换，处理中");
										Label.LabelStyle uiLabelStyle = uiLabelStyle(
												btmRecord, new Color(
														0.301960784f,
														0.301960784f,
														0.301960784f, 1f));
										for (int i = 0; i < listData.size(); i++) {
											JSONObject parseObject = JSONObject
													.parseObject(listData
															.getString(i));
											String strName = parseObject
													.getJSONObject("exchangeitem")
													.getString("name");
											String strDate = parseObject
													.getString("date");
											boolean isDeal = parseObject
													.getBooleanValue("isDeal");

											Label labNo = new Label(
													(i + 1) + "",
													uiLabelStyle);
											Label labName = new Label(strName,
													uiLabelStyle);
											Label labDate = new Label(strDate,
													uiLabelStyle);
											Label labStatus = new Label(
													isDeal ? "已兑换" : "处理中",
													uiLabelStyle);
											// Handled records are drawn in black; pending ones in
											// red.
											labStatus.setColor(isDeal ? Color.BLACK
													: Color.RED);
											labNo.setAlignment(Align.center);
											labName.setAlignment(Align.center);
											labDate.setAlignment(Align.center);
											labStatus
													.setAlignment(Align.center);

											// Column widths are 100, 260 and 360, and the status
											// column takes the rest, giving four cells per row to
											// match the header's colspan(4).
											table.add(labNo).width(100f);
											table.add(labName).width(260f)
											.spaceTop(10f);
											table.add(labDate).width(360f)
											.spaceTop(10f);
											table.add(labStatus).expandX()
											.spaceTop(10f)
											.row();
										}
									}
								}
							});
						} else {
							ViewMgr.showToast("获取失败！稍后再试");
						}
					}

					@Override
					public void error(Object obj) {
						ViewMgr.showToast("获取失败！稍后再试");
					}

					@Override
					public void cancel(Object obj) {

					}
				});
		// The size is fixed while only the header and placeholder are present, so the height is at
		// least the scroll pane's 510, e.g. a preferred height of 120 becomes 510.
		float prefHeight = table.getPrefHeight();
		if (prefHeight < scrollPane.getHeight()) {
			prefHeight = scrollPane.getHeight();
		}
		table.setSize(910, prefHeight);
		return table;
	}

	/**
	 * Builds the contact form. Each field has its own generated font, with a glyph set built from
	 * that field's fixed text, and the shared listener handles the submit button.
	 */
	private Group buildContact() {
		Table table = new Table();
		table.defaults().space(5f);
		// The name and address fonts start with only their hint text; their field callbacks
		// regenerate them to include the entered text.
		btmFontLinkman = TextUtils.getFreeTypeBitmapFont(30, "联系人");
		btmFontQQ = TextUtils.getFreeTypeBitmapFont(30,
				"QQ号码0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.输入账号密码旧新确认");
		btmFontPhone = TextUtils.getFreeTypeBitmapFont(30,
				"手机号码0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.输入账号密码旧新确认");
		btmFontAddress = TextUtils.getFreeTypeBitmapFont(30, "联系地址");
		TextFieldStyle styleLinkman = uiTextFieldStyle(btmFontLinkman,
				Color.BLACK, null, null, createDrawable("inputBg"));
		styleLinkman.background.setLeftWidth(50f);
		TextFieldStyle styleQQ = uiTextFieldStyle(btmFontQQ, Color.BLACK, null,
				null, createDrawable("inputBg"));
		styleQQ.background.setLeftWidth(50f);
		TextFieldStyle stylePhone = uiTextFieldStyle(btmFontPhone, Color.BLACK,
				null, null, createDrawable("inputBg"));
		stylePhone.background.setLeftWidth(50f);
		TextFieldStyle styleAddress = uiTextFieldStyle(btmFontAddress,
				Color.BLACK, null, null, createDrawable("inputBg"));
		styleAddress.background.setLeftWidth(50f);
		String strFilter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSDTUVWXYZ*.输入账号密码旧新确认";
		tfLinkman = WidgetFactory.createTextField(styleLinkman, 25, "联系人", "",
				false, new ICallBackTextField() {
					@Override
					public void doThing(final TextField textField) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								// The content is read from the field's name. The old font is
								// disposed, a new one containing those characters is generated,
								// and the style is rebuilt around it. The text is set again after
								// setStyle so it renders with the new glyphs.
								String strContent = textField.getName();
								btmFontLinkman.dispose();
								btmFontLinkman = TextUtils
										.getFreeTypeBitmapFont(30, "联系人"
												+ strContent);
								textField
										.setStyle(uiTextFieldStyle(
												btmFontLinkman, Color.BLACK,
												null, null,
												createDrawable("inputBg")));
								textField.getStyle().background
								.setLeftWidth(50f);
								textField.setText(strContent);
							}
						});
					}
				});
		tfQQ = WidgetFactory.createTextField(styleQQ, "QQ号码", "QQ号码" + strFilter,
				false, null);
		tfPhone = WidgetFactory.createTextField(stylePhone, "手机号码", "手机号码"
				+ strFilter, false, null);
		tfAddress = WidgetFactory.createTextField(styleAddress, 25, "联系地址", "",
				false, new ICallBackTextField() {
					@Override
					public void doThing(final TextField textField) {
						Gdx.app.postRunnable(new Runnable() {

							@Override
							public void run() {
								String strContent = textField.getName();
								btmFontAddress.dispose();
								btmFontAddress = TextUtils
										.getFreeTypeBitmapFont(30, "联系地址"
												+ strContent);
								textField
										.setStyle(uiTextFieldStyle(
												btmFontAddress, Color.BLACK,
												null, null,
												createDrawable("inputBg")));
								textField.getStyle().background
								.setLeftWidth(50f);
								textField.setText(strContent);
							}
						});
					}
				});
		btnSubmit = createImageButton("ddz_dhbtntj1", "ddz_dhbtntj2");
		btnSubmit.addListener(listener);

		table.add(tfLinkman).width(610f).row();
		table.add(tfQQ).width(610f).row();
		table.add(tfPhone).width(610f).row();
		table.add(tfAddress).width(610f).row();
		table.add(btnSubmit);

		// The form is sized to its preferred size, with the four fields 610 px wide stacked above
		// the submit button.
		table.setSize(table.getPrefWidth(), table.getPrefHeight());
		return table;
	}

	@Override
	public boolean isDrawShade() {
		return true;
	}

	@Override
	public boolean isCenterLayout() {
		return true;
	}

	/**
	 * Returns false, so the atlas handed to the constructor is not disposed with this view.
	 */
	@Override
	public boolean isNeedDisposeTextureAtlas() {
		return false;
	}

	@Override
	public boolean isNeedDisposeTextureBg() {
		return false;
	}

	/**
	 * Every font and texture this view generated is disposed and its field nulled, and the socket
	 * registrations from the constructor are removed.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (btmFontAddress != null) {
			btmFontAddress.dispose();
			btmFontAddress = null;
		}
		if (btmFontLinkman != null) {
			btmFontLinkman.dispose();
			btmFontLinkman = null;
		}
		if (btmFontPhone != null) {
			btmFontPhone.dispose();
			btmFontPhone = null;
		}
		if (btmFontQQ != null) {
			btmFontQQ.dispose();
			btmFontQQ = null;
		}
		if (btmRecord != null) {
			btmRecord.dispose();
			btmRecord = null;
		}
		if (btmFontMedal != null) {
			btmFontMedal.dispose();
			btmFontMedal = null;
		}
		// Each downloaded icon texture is disposed and removed, leaving listTexture empty.
		Iterator<Texture> iterator = listTexture.iterator();
		while (iterator.hasNext()) {
			Texture next = iterator.next();
			next.dispose();
			iterator.remove();
		}
		SocketIOMgr.unregister(Cmd.UpdateScore, this);
		SocketIOMgr.unregister(Cmd.UpdateJiangpaiBaoMingQuan, this);
	}

	/**
	 * Dispatches by command number; any other command is ignored.
	 */
	@Override
	public void execute(Action action) throws Exception {
		int what = action.what;
		if (what == Cmd.UpdateScore) {
			executeUpdateScore(action.jaData);
		} else if (what == Cmd.UpdateJiangpaiBaoMingQuan) {
			executeJpJuan(action.jaData);
		}
	}

	/**
	 * Reads the counts from positions 1 and 3 of the payload, stores them on the shared user
	 * model, and refreshes the label from the model.
	 */
	private void executeJpJuan(JSONArray jaData) {
		int numJiangPai = jaData.getIntValue(1);
		int numJuan = jaData.getIntValue(3);
		User beanUser = Constant.beanUser;
		beanUser.setJiangPai(numJiangPai);
		beanUser.setQuan(numJuan);
		labJoinRoll.setText(beanUser.getDouSpaceQuan());
	}

	/**
	 * Takes the new score from payload position 1 as a long, stores it on the shared user, and
	 * updates the score label.
	 */
	private void executeUpdateScore(JSONArray jaData) {
		long score = jaData.getLongValue(1);
		User beanUser = Constant.beanUser;
		beanUser.setScore(score);
		labScore.setText(beanUser.getDouSpaceSocre());
	}
}
