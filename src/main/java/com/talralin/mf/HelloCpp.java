/*
 * Connects a Cocos2d-x native game to a Java service facade. Native code calls the static methods
 * here, which mostly switch to the UI thread with runOnUiThread, call a Facade.Instance()
 * operation, and send each asynchronous result back to native code on the GL thread through
 * runOnGLThread and a native callback. Several cloud operations take a uid; when it is empty they
 * first sign in with the device's unique identifier, pass the returned id to native code through
 * localSetUUID, and then carry on with the same request. The activity forwards its lifecycle
 * events to the facade and receives payment results itself. The static fields instance, rebateStr,
 * time and inType carry state between a request and its later callback.
 */
package com.talralin.mf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.h.a.z.u.Facade;
import com.h.a.z.u.IMyCloud.LANG_CODE;
import com.h.a.z.u.IMyCloud.OnDataLoadedListener;
import com.h.a.z.u.IMyCloud.OnSubmitListener;
import com.h.a.z.u.IMyCloud.OnVerifiedListener;
import com.h.a.z.u.IMyCloud.SUBMIT_RESULT;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.CommonUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Acts as both the payment result listener and the facade's general callback listener, so the
 * facade reports back to this single activity object.
 */
public class HelloCpp extends Cocos2dxActivity implements IPaymentResult, Facade.ICallbackListener {

	/**
	 * Set in onCreate and read by almost every static bridge method, so those methods may be
	 * called only after the activity has been created.
	 */
	public static HelloCpp instance;

	private static final boolean IS_FREE_TEST = false;

	/**
	 * Called once from onCreate with the music setting stored by the facade.
	 */
	static native void nativeInitMusic(boolean isMusicOn);

	static native void onVerifyCodeCallback(boolean ok);

	static native void onSubmitScoreCallback(boolean ok);

	static native void onGetRankCallback(boolean ok, String data);

	static native void onVerifyMailCallBack(boolean ok);

	/**
	 * Receives 1 when the name is accepted, -1 when it is a duplicate and 0 for any other result,
	 * as mapped in verifyNameCore.
	 */
	static native void onSubmitNameCallback(int state);

	static native void onGetMailCallback(boolean ok, String data);

	static native void nativeSetIsPushAd(boolean isPushAd);

	static native void localSetUUID(String uuid);

	static native void nativeAlertDialogCallback(boolean isConfirm);

	/**
	 * Dialog button clicks arrive on the UI thread; this posts the choice to the GL thread, where
	 * every other native callback in this class is also delivered.
	 */
	private static void alertDialogCallback(final boolean isConfirm) {
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				nativeAlertDialogCallback(isConfirm);
			}
		});
	}

	static native void nativePayCallback(boolean isSucc, int index);

	static native void onGetSalesCallback(int idx, boolean ok, String result);

	/**
	 * Because this returns false, moreGame never opens the more-games screen.
	 */
	public static boolean hasMoreGameBtn() {
		return false;
	}

	static {
		// Runs in the static initializer so the library is loaded before any native method of this
		// class can be called.
		System.loadLibrary("hellocpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		// The facade is initialised first, because registering the payment callback and reading
		// isMusicOn both go through it.
		Facade.Instance().onCreate(HelloCpp.this, this);
		Facade.Instance().setPaymentCallback(this);
		nativeInitMusic(Facade.Instance().isMusicOn());
	}

	@Override
	protected void onResume() {
		super.onResume();
		Facade.Instance().onResume(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Facade.Instance().onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Facade.Instance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Facade.Instance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Facade.Instance().onDestroy();
	}

	/**
	 * Always posts to the GL thread, because facade listeners may run on other threads. If the
	 * facade reports the index it was billed with, then sendSms(2, ...) bills index 3 and the
	 * native side receives 2 again.
	 */
	public void PaymentResult(final boolean isSucc, final int index) {
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				// billing indices start at 1, the native side counts from 0
				nativePayCallback(isSucc, index - 1);
			}
		});
	}

	/**
	 * Signs in with the device's unique identifier and hands the resulting id to native code. A
	 * failed sign-in sends nothing back.
	 */
	static public void signIn(String uid) {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Facade.Instance().signInHLCloud(Facade.Instance().getUniqueIdentifier(), new OnDataLoadedListener() {

					@Override
					public void onSuccess(final String uid) {

						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								localSetUUID(uid);
							}
						});
	

					}

					@Override
					public void onFailure(String errorMsg) {
					}
				});
			}
		});
	}

	static public void showAlertDialog(final String title, final String msg) {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Because setCancelable(false) is set, the dialog can be closed only with one of
				// its two buttons, so native code always receives exactly one confirm or cancel
				// result.
				new AlertDialog.Builder(HelloCpp.instance).setTitle(title).setMessage(msg)
						.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialogCallback(true);
							}
						}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialogCallback(false);
							}
						}).setCancelable(false).create().show();
			}
		});
	}

	/**
	 * When uid is empty, a failed sign-in is reported as a failed verification, so native code
	 * still receives one onVerifyCodeCallback.
	 */
	static public void verifyCode(String uid, final String code) {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (uid.equals("")) {
					Facade.Instance().signInHLCloud(Facade.Instance().getUniqueIdentifier(), new OnDataLoadedListener() {

						@Override
						public void onSuccess(final String uid) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									localSetUUID(uid);
								}
							});
							// verifyCodeCore posts its own work to the UI thread, so it can be
							// called from inside the sign-in listener whatever thread that
							// listener runs on.
							verifyCodeCore(code);
						}

						@Override
						public void onFailure(String errorMsg) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									onVerifyCodeCallback(false);
								}
							});
						}
					});

				} else {
					verifyCodeCore(code);
				}

			}
		});

	}

	/**
	 * Sends the code to the facade and relays its boolean verdict unchanged to
	 * onVerifyCodeCallback on the GL thread.
	 */
	static private void verifyCodeCore(final String code) {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Facade.Instance().verifyHLCode(code, new OnVerifiedListener() {

					@Override
					public void onVerified(final boolean ok) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onVerifyCodeCallback(ok);
							}
						});
					}
				});

			}
		});

	}

	/**
	 * Follows the same sign-in-first pattern as verifyCode. A sign-in failure is reported as a
	 * failed score submission.
	 */
	static public void submitScore(String uid, final String usrName, final int index) {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (uid.equals("")) {
					Facade.Instance().signInHLCloud(Facade.Instance().getUniqueIdentifier(), new OnDataLoadedListener() {

						@Override
						public void onSuccess(final String uid) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									localSetUUID(uid);
								}
							});
							// Passes the uid just returned by sign-in, not the empty one the
							// caller supplied.
							submitScoreCore(uid, usrName, index);
						}

						@Override
						public void onFailure(String errorMsg) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									onSubmitScoreCallback(false);
								}
							});
						}
					});
				} else {
					submitScoreCore(uid, usrName, index);
				}
			}
		});
	}

	static public void getRankingList(String uid) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (uid.equals("")) {
					Facade.Instance().signInHLCloud(Facade.Instance().getUniqueIdentifier(), new OnDataLoadedListener() {

						@Override
						public void onFailure(String errorMsg) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									onGetRankCallback(false, "");
								}
							});

						}

						@Override
						public void onSuccess(final String uid) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									localSetUUID(uid);
								}
							});

							getRankingListCore(uid);
						}
					});
				} else {
					getRankingListCore(uid);
				}

			}
		});
	}

	/**
	 * Unlike the other Core methods, this calls the facade directly on the calling thread. Both of
	 * its callers already run on the UI thread or inside a facade listener.
	 */
	static private void getRankingListCore(String uid) {
		// Requests the leaderboard named "score" with the fixed arguments 0 and 9. On failure,
		// native code receives an empty string rather than null.
		Facade.Instance().requestHLLeaderBoardsData("score", 0, 9, new OnDataLoadedListener() {

			@Override
			public void onSuccess(final String data) {
				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGetRankCallback(true, data);
					}
				});
			}

			@Override
			public void onFailure(String errorMsg) {
				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						onGetRankCallback(false, "");
					}
				});
			}
		});
	}

	/**
	 * Treats only SUBMIT_RESULT.SUCCESS as true; every other result is reported to native code as
	 * false.
	 */
	static private void submitScoreCore(String uid, final String usrName, final int index) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Facade.Instance().submitHLScore("score", index, usrName, new OnSubmitListener() {

					@Override
					public void onResult(final SUBMIT_RESULT result) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								if (SUBMIT_RESULT.SUCCESS == result) {
									onSubmitScoreCallback(true);// 提交 “排行榜” 成功
								} else {
									onSubmitScoreCallback(false);
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Registers two listeners. The data listener stores the sales text in rebateStr and notifies
	 * native code with the literal "succ". The payment listener reports the purchase through
	 * PaymentResult and, only on success, sends the stored rebateStr.
	 */
	static public void getHLSales(final int idx) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Facade.Instance().requestHLSales(idx, LANG_CODE.zh_CN, true, new OnDataLoadedListener() {// zh_CN

					@Override
					public void onSuccess(String result) {
						rebateStr = result;

						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// The sales text itself is not sent here; it reaches native code
								// only after a later successful payment, in onSuccess below.
								onGetSalesCallback(idx, false, "succ");
							}
						});
					}

					@Override
					public void onFailure(String errorMsg) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onGetSalesCallback(idx, false, errorMsg);
							}
						});
					}

				}, new IPaymentResult() {

					@Override
					public void onTimesOut(int index, Object... params) {
						instance.PaymentResult(false, index);
					}

					@Override
					public void onSuccess(int index, Object... params) {
						instance.PaymentResult(true, index);
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								// Reads the shared rebateStr, which holds the text from the most
								// recent successful sales request and stays null if none has
								// succeeded.
								onGetSalesCallback(idx, true, rebateStr);
							}

						});

					}

					@Override
					public void onFailure(int index, Object... params) {
						instance.PaymentResult(false, index);
					}

					@Override
					public void onCancel(int index, Object... params) {
						instance.PaymentResult(false, index);
					}
				});
			}
		});
	}

	/**
	 * Written by the data listener in getHLSales and read by its payment listener. A newer sales
	 * request overwrites it before an earlier purchase completes.
	 */
	public static String rebateStr = null;

	static private void getHLMail(final int pageSize) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the fixed arguments 0 and 9 for the mail request. A failure sends an empty
				// string to native code.
				Facade.Instance().requestHLMail(0, 9, new OnDataLoadedListener() {

					@Override
					public void onSuccess(final String data) {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								onGetMailCallback(true, data);
							}
						});
					}

					@Override
					public void onFailure(String errorMsg) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onGetMailCallback(false, "");
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Relays the facade's boolean verification result for the given mail index to native code on
	 * the GL thread.
	 */
	static private void verifyMail(final int realMailIdx) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Facade.Instance().verifyHLMail(realMailIdx, new OnVerifiedListener() {

					@Override
					public void onVerified(final boolean ok) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onVerifyMailCallBack(ok);
							}
						});
					}
				});
			}
		});
	}

	static native void getHLTimeBack(long time);

	/**
	 * Holds the last server time in seconds, or -1 after a failed request, which native code
	 * receives as the failure marker.
	 */
	public static long time = -1;

	static private void getHLMSecTime() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Facade.Instance().requestHLMSecTime(new OnDataLoadedListener() {

					@Override
					public void onSuccess(final String data) {
						// Converts milliseconds to seconds by integer division, for example
						// "123456789" becomes 123456. A non-numeric response makes parseLong throw
						// before any callback is posted.
						time = Long.parseLong(data) / 1000;
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								getHLTimeBack(time);
							}
						});

					}

					@Override
					public void onFailure(String errorMsg) {
						time = -1;
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								getHLTimeBack(time);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Opens the activity page in the facade's web view with the uid appended to the query. When
	 * sign-in is needed and fails, only a toast is shown and native code is not notified.
	 */
	static public void showActivityPage(String uid) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (uid.equals("")) {
					Facade.Instance().signInHLCloud(Facade.Instance().getUniqueIdentifier(), new OnDataLoadedListener() {
						@Override
						public void onSuccess(final String uid) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									localSetUUID(uid);
								}
							});
							Facade.Instance().showInWebView(instance,
							"http://games.example/cloud/activity/APP_ID/action.php?uid=" + uid + "&name=", true);
						}

						@Override
						public void onFailure(String errorMsg) {
							CommonUtil.Toast("????????????????????");
						}
					});
				} else {
					
					Facade.Instance().showInWebView(instance,"http://games.example/cloud/activity/APP_ID/action.php?uid=" + uid + "&name=", true);
				}
			}
		});
	}

	/**
	 * Works like showActivityPage but opens the feedback page. Its failure handling is identical:
	 * a toast is shown and no native callback is made.
	 */
	static public void showFeedBackPage(String uid) {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (uid.equals("")) {
					Facade.Instance().signInHLCloud(Facade.Instance().getUniqueIdentifier(), new OnDataLoadedListener() {
						@Override
						public void onSuccess(final String uid) {
							instance.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									localSetUUID(uid);
								}
							});
							Facade.Instance().showInWebView(instance,
									"http://games.example/cloud/feedback/cn/_index.php?appid=APP_ID&uid=" + uid, true);
						}

						@Override
						public void onFailure(String errorMsg) {
							CommonUtil.Toast("????????????????????");
						}
					});
				} else {

					Facade.Instance().showInWebView(instance,
							"http://games.example/cloud/feedback/cn/_index.php?appid=APP_ID&uid=" + uid, true);

				}
			}
		});
	}

	/**
	 * Maps the name submission result to 1 for SUCCESS, -1 for DUPLICATE and 0 for anything else,
	 * then verifyNameBack delivers it on the GL thread.
	 */
	static private void verifyNameCore(String newName) {

		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Facade.Instance().submitHLName(newName, new OnSubmitListener() {

					@Override
					public void onResult(SUBMIT_RESULT result) {
						
						if (SUBMIT_RESULT.SUCCESS == result) {
							verifyNameBack(1);
						} else if (SUBMIT_RESULT.DUPLICATE == result) {
							verifyNameBack(-1);
						} else {
							verifyNameBack(0);
						}
					}
				});
			}

		});
	}

	static private void verifyNameBack(final int type) {
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				onSubmitNameCallback(type);
			}

		});
	}

	static public void moreGame() {
		if (hasMoreGameBtn()) {
			Facade.Instance().showMoreGame();
		}
	}

	/**
	 * Hands quitting over to the facade on the UI thread; the activity itself is not finished
	 * here.
	 */
	static public void exitGame() {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Facade.Instance().onQuit();
			}

		});

	}

	/**
	 * An empty notice string is reported as false, the same as a failed request, so native code
	 * sees true only when there is notice text.
	 */
	static public void checkNewNotice() {
		instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Facade.Instance().requestHLNotice(new OnDataLoadedListener() {

					@Override
					public void onFailure(String errorMsg) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								onCheckNotiveCallback(false, "");
							}
						});
					}

					@Override
					public void onSuccess(final String data) {
						instance.runOnGLThread(new Runnable() {

							@Override
							public void run() {
								if ("".equals(data)) {
									onCheckNotiveCallback(false, data);
								} else {
									onCheckNotiveCallback(true, data);
								}
							}
						});

					}
				});

			}

		});
	}

	static public void setEGameSnsVisible(boolean isShow) {

	}

	/**
	 * Whatever the facade sends, this sets the native push-ad flag to true; the string is only
	 * logged.
	 */
	@Override
	public void callback(String str) {
		Log.d("MF", "ICallbackListener callback:" + str);
		nativeSetIsPushAd(true);
	}

	static native void onCheckNotiveCallback(boolean succ, String result);

	/**
	 * Remembers which input the open text dialog belongs to. It is set when the dialog opens and
	 * read when input returns, so opening a second dialog before the first answers overwrites the
	 * type.
	 */
	public static int inType = 0;

	static public void showEditTextBox(final String defMsg, final int _inType) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				inType = _inType;
				instance.showEditTextDialog("", defMsg, 0, 3, 0, 100);
			}
		});
	}

	static native void transInprtStr(String result, int type);

	/**
	 * Tags the entered text with the stored inType and passes it to native code on the GL thread.
	 */
	public static void inputCallBack(final String input) {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				transInprtStr(input, inType);
			}
		});
	}

	/**
	 * The activity's own IPaymentResult methods report only onSuccess as a success; cancel,
	 * failure and timeout all reach native code as failures through PaymentResult.
	 */
	@Override
	public void onCancel(int index, Object... params) {
		instance.PaymentResult(false, index);
		Log.d("MF", "onCancel");
	}

	@Override
	public void onFailure(int index, Object... params) {
		instance.PaymentResult(false, index);
		Log.d("MF", "onFailure");
	}

	@Override
	public void onSuccess(int index, Object... params) {
		instance.PaymentResult(true, index);
		Log.d("MF", "onSuccess");
	}

	@Override
	public void onTimesOut(int index, Object... params) {
		instance.PaymentResult(false, index);
		Log.d("MF", "onTimesOut");
	}

	/**
	 * Registers this activity as the payment callback again before each purchase, so results reach
	 * the handlers above even after getHLSales has supplied its own listener. The index + 1
	 * changes the native zero-based index to the billing index that PaymentResult shifts back.
	 */
	static public void sendSms(final int index, final int pay, final boolean isRebate) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Facade.Instance().setPaymentCallback(instance);
				Facade.Instance().doBilling(index + 1, pay, "");
			}
		});

	}
}
