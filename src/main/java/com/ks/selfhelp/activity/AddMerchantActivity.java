/*
 * Lets the user create a store record: the screen loads a list from the server into a spinner,
 * takes a logo image from the album or the camera, uploads it, and then posts the form. onCreate
 * reads merchant_num from the intent and calls initView, which wires the click handlers and calls
 * getInfo to fill mlist. A picked image comes back through onActivityResult, is copied into the
 * cache directory and handed to upimg, whose successful upload stores the returned string in img.
 * add refuses to post until img is set. Permission prompts go through a custom explanation dialog
 * and then onRequestPermissionsResult, which restarts the camera or gallery flow once access is
 * granted.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterIndustry;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.ResultData;
import com.ks.selfhelp.json.UploadImage;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.okhttp.OnProgressListener;
import com.ks.selfhelp.tool.PermissionTool;
import com.ks.selfhelp.tool.SysUtils;
import com.ks.selfhelp.tool.Utils;
import com.ks.selfhelp.tool.WKCameraUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddMerchantActivity extends BaseActivity {
	private OkHttpHelper mHttpHelper;
	private ImageView logo;
	private LinearLayout qrcode;
	/**
	 * Backing list shared by the spinner's adapter and the selection listener; getInfo replaces
	 * its contents in place, so spinner positions index straight into it.
	 */
	private ArrayList<ResultData.IndustryData> mlist = new ArrayList<ResultData.IndustryData>();
	private AdapterIndustry adapterIndustry;
	/**
	 * Id of the selected mlist entry, sent as the "industry" field by add; it stays 0 until
	 * getInfo fills the list or the user picks an item.
	 */
	private int hangye;
	/**
	 * Created on the UI thread with the activity; used to post the size toast from the upload
	 * thread and to run the delayed finish after a successful add.
	 */
	private Handler handler = new Handler();
	/**
	 * Read from the intent extra and used only to build the upload path
	 * business/img/<merchant_num>/logo/<storedName>.
	 */
	private String merchant_num;
	private ProgressBar pro;
	/**
	 * Result string of a successful upload; null until then, and add sends it as merchantLogo.
	 */
	private String img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_add_merchant);
		merchant_num = getIntent().getStringExtra("merchant_num");
		mHttpHelper = OkHttpHelper.getInstance(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		pro = findViewById(R.id.pro);
		// ////////选择行业///////////////////
		Spinner spinner = super.findViewById(R.id.hangye);
		// 声明一个数据适配器

		adapterIndustry = new AdapterIndustry(this, mlist);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// position is valid for mlist because the adapter shows that same list.
				hangye = mlist.get(position).getId();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		spinner.setAdapter(adapterIndustry);

		qrcode = findViewById(R.id.qrcode);
		qrcode.setVisibility(View.GONE);
		logo = super.findViewById(R.id.logo);
		logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showSelectPictrueDialog();
			}
		});
		super.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				add();
			}
		});

		// Called after the adapter is attached, so the refresh in getInfo's onSuccess reaches a
		// spinner that already uses it.
		getInfo();
	}

	HintDialog hintDialog = null;

	/**
	 * Creates one HintDialog on first use and returns that same instance for every later show and
	 * dismiss.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(this);
		}
		return hintDialog;
	}

	/**
	 * Zero means no timing is in progress: StartHintDialog shows the dialog only while
	 * sendDelayedBegin is 0, and ShutHintDialog sets both marks back to 0.
	 */
	private long sendDelayedBegin = 0;
	private long sendDelayedEnd = 0;
	private long delayedTimes = 0;

	/**
	 * Shows the "creating store" dialog before the add request; it is closed by ShutHintDialog
	 * from the request callbacks or from onPause.
	 */
	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在创建门店").show();
		}
	}

	private void ShutHintDialog() {
		try {
			if (sendDelayedBegin != 0) {
				sendDelayedEnd = System.currentTimeMillis();
				// Elapsed time in whole seconds by integer division, e.g. 2500 ms between the
				// marks gives 2.
				delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
				sendDelayedEnd = 0;
				sendDelayedBegin = 0;
			}

			// getHintDialog creates the dialog when needed, so this dismisses it whether or not it
			// was shown; any exception is only printed.
			if (getHintDialog() != null) {
				getHintDialog().dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the progress dialog whenever the activity leaves the foreground.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	Uri photoUri;
	WKCameraUtil wk;

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 100 is the camera capture, whose image sits at photoUri; 10000 leaves uri null
		// and returns; any other code uses wk.photoUri, or the intent's data when that is null.
		if (resultCode == RESULT_OK && (intent != null || requestCode == 100)) { // the camera (EXTRA_OUTPUT) answers with no intent
			try {
				Uri uri = null;

				if (requestCode == 100) {
					uri = photoUri;
				} else if (requestCode == 10000) {

				} else {
					if (wk.photoUri == null) {
						uri = intent.getData();
					} else {
						uri = wk.photoUri;
					}
				}
				if (uri == null){
                    return;
                }
				// A null stream or a null uri ends the method quietly, with no upload and no
				// preview.
				InputStream in = getContentResolver().openInputStream(uri);
				if (in == null){
                    return;
                }
				// Copies the image into a cache file named by System.currentTimeMillis plus .jpg,
				// 1024 bytes per read until read returns no more, so upimg always gets a plain
				// file path ending in .jpg.
				File temp = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(temp);
				int len;
				byte[] b = new byte[1024];
				while ((len = in.read(b)) > 0) {
					out.write(b, 0, len);
				}
				in.close();
				out.close();
				// Upload starts with 3 retries left, and the preview is loaded from the same copy
				// at once, before the upload finishes.
				upimg(temp.getAbsolutePath(), 3);
				Glide.with(this).load(temp).into(logo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将图片转换成byte数组
	 */
	private byte[] getImgData(String path) {
		try {
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches the list shown in the spinner; on SUCCESS it replaces mlist, refreshes the adapter
	 * and sets hangye to the first entry's id, matching the item the spinner shows first.
	 */
	private void getInfo() {
		String url = HttpPath.httpPath5() + "platformapi/business/merchant/industry-list";
		mHttpHelper.get(url, true, this, new FBSimpleCallBack<ResultData>(this) {

			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				// Each outcome closes the hint dialog; a non-SUCCESS code leaves mlist unchanged.
				ShutHintDialog();

			}

			@Override
			public void onSuccess(Response response, ResultData resultData) {
				ShutHintDialog();
				if ("SUCCESS".equals(resultData.getCode())) {
					mlist.clear();
					mlist.addAll(resultData.getData());
					adapterIndustry.notifyDataSetChanged();
					hangye = mlist.get(0).getId();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				Log.i("Ex", msg + "," + e.toString());
				ShutHintDialog();
			}
		});

	}

	/**
	 * Uploads the logo on a background thread. times is the number of retries left: a network failure,
	 * an error or a non-SUCCESS result calls upimg again with times - 1, so the 3 passed from
	 * onActivityResult allows up to 4 attempts before the failure toast.
	 */
	private void upimg(final String file, final int times) {
		// Progress is reset on the calling thread; the first call comes from onActivityResult,
		// later calls from the upload callbacks.
		pro.setVisibility(View.VISIBLE);
		pro.setProgress(0);

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] data = getImgData(file);
				// Size in KB by integer division, e.g. a 3,500,000 byte file gives 3417, which
				// passes the 5120 KB check.
				long size = new File(file).length() / 1024;
				Log.i("图片", "len==" + size);
				// For /cache/123.jpg, name is 123.jpg and ext is .jpg including the dot;
				// storedName is then replaced by "MD" plus Utils.MD5 of the bytes plus that ext.
				String name = file.substring(file.lastIndexOf('/') + 1);
				String ext = name.substring(name.lastIndexOf("."));
				String storedName = name.substring(0, name.lastIndexOf("."));
				String md5 = "MD" + Utils.MD5(data);
				storedName = md5 + ext;

				// size is in KB, so anything above 5120 KB (5 MB) is refused before any request is
				// made; no lower bound is checked here.
				if (size > 1024 * 5) {
					// The toast is posted through handler because this code runs on the worker
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AddMerchantActivity.this, "请上传50K到5M大小的图片", Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				final File imageFile = new File(file);
				final String url = HttpPath.uploadPath() + "checkstand/v3/fileUpload";
				Map<String, String> keyMap = new HashMap<String, String>();
				// Form fields sent beside the file part; filePath puts the stored name under this
				// merchant_num's logo folder.
				keyMap.put("expire", "0");
				keyMap.put("bucket", "ylpay-public");
				keyMap.put("filePath", "business/img/" + merchant_num + "/logo/" + storedName);
				mHttpHelper.upload(url, AddMerchantActivity.this, imageFile, "file", keyMap, new OnProgressListener() {

					@Override
					public void onProgress(int progress) {
						// During transfer the bar stops short of 95; only a SUCCESS result sets
						// 100, so a full bar means img has been stored.
						if (progress < 95) {
							pro.setProgress(progress);
						}

					}
				}, new FBSimpleCallBack<UploadImage>(AddMerchantActivity.this) {
					@Override
					public void onRequestBefore(Request request) {

					}

					@Override
					public void onFail(Request request, IOException e) {
						// Each retry reruns the whole upimg, including a new thread and the size
						// check, with one fewer retry.
						if (times > 0) {
							upimg(file, times - 1);
							pro.setProgress(0);
						} else {
							Toast.makeText(AddMerchantActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(Response response, UploadImage resultData) {
						if ("SUCCESS".equals(resultData.getResultCode())) {

							// Stores the result that add later sends as merchantLogo.
							img = resultData.getResultData();
							pro.setProgress(100);

						} else {
							if (times > 0) {
								upimg(file, times - 1);
								pro.setProgress(0);
							} else {
								Toast.makeText(AddMerchantActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onError(Response response, int errorCode, String msg, Exception e) {
						if (times > 0) {
							upimg(file, times - 1);
							pro.setProgress(0);
						} else {
							Toast.makeText(AddMerchantActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
		t.start();

	}

	/**
	 * Checks that name and phone are non-empty after trimming and that img holds an uploaded logo,
	 * showing a toast and returning on the first failure; status is "1" when the toggle is
	 * checked, else "0".
	 */
	private void add() {
		String name = ((TextView) super.findViewById(R.id.name)).getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(this, "门店名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = ((TextView) super.findViewById(R.id.phone)).getText().toString().trim();
		if (phone.length() == 0) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		ToggleButton t = super.findViewById(R.id.status);
		boolean check = t.isChecked();
		String s = "0";
		if (check) {
			s = "1";
		}
		if (img == null || img.length() == 0) {

			Toast.makeText(this, "门店logo为空或未上传", Toast.LENGTH_SHORT).show();
			return;
		}

		// Opened only after all checks pass, so a rejected form never shows the dialog.
		StartHintDialog();
		CacheInstance.getInstance().setUseBusiness(true);
		String url = HttpPath.httpPath5() + "platformapi/business/merchant/add";
		Map<String, String> m = new HashMap<String, String>();
		m.put("merchantName", name);
		m.put("merchantLogo", img);
		m.put("merchantTel", phone);
		m.put("status", s);
		// hangye is sent as text, e.g. an id of 12 becomes "12".
		m.put("industry", hangye + "");
		mHttpHelper.post(url, m, new FBSimpleCallBack<JSONObject>(this) {
			@Override
			public void onRequestBefore(Request request) {

			}

			@Override
			public void onFail(Request request, IOException e) {
				// A network failure is sent through onError, so the dismissal and failure toast
				// live in one place.
				onError(null, 0, null, e);
			}

			@Override
			public void onSuccess(Response response, JSONObject resultData) {
				ShutHintDialog();
				// The server message is appended to the toast in both the success and the failure
				// case.
				String code = resultData.getString("code");
				if ("SUCCESS".equals(code)) {
					Toast.makeText(AddMerchantActivity.this, "新增门店成功" + resultData.getString("message"), Toast.LENGTH_SHORT)
							.show();

					// After one second, returns result code 1001 with ref set to true and closes
					// the screen, leaving the success toast visible first.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent data = new Intent();
							data.putExtra("ref", true);
							setResult(1001, data);
							finish();
						}
					}, 1000);

				} else {
					Toast.makeText(AddMerchantActivity.this, "新增门店失败" + resultData.getString("message"), Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				ShutHintDialog();
				Toast.makeText(AddMerchantActivity.this, "新增门店失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Builds the album / camera / cancel picker; each choice dismisses the dialog before acting,
	 * and touching outside does not close it.
	 */
	private void showSelectPictrueDialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog_NoTitle))
				.setView(dialogView).create();
		alertDialog.setCanceledOnTouchOutside(false);

		TextView select_pictrue_album = dialogView.findViewById(R.id.tv_select_pictrue_album);// 从相册选择
		TextView select_pictrue_camera = dialogView.findViewById(R.id.tv_select_pictrue_camera);// 照相
		TextView select_pictrue_cancel = dialogView.findViewById(R.id.tv_select_pictrue_cancel);// 取消

		select_pictrue_album.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				takeAlbunPhoto();
			}
		});

		select_pictrue_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {// 权限处理
				alertDialog.dismiss();
				takeCameraPhoto();
			}
		});

		select_pictrue_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	/**
	 * 从相册选择图片
	 */
	public void takeAlbunPhoto() {
		// The stored value under the MD5 of the prompt text records that the user accepted this
		// explanation; the gallery opens directly only when that value is "true" and both storage
		// permissions are held, otherwise the explanation dialog is shown.
		if ("true".equals(
				CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("需要读取相册权限，用以上传店铺照片。")))
				&& PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			wk = new WKCameraUtil(this);
			wk.chooseFromGallery();
		} else {
			final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
			((TextView) layout.findViewById(R.id.t)).setText("需要读取相册权限，用以上传店铺照片。");
			Button cancel = layout.findViewById(R.id.cancel);
			Button ok = layout.findViewById(R.id.ok);

			// Minimum and dialog width are 80% of the screen width, e.g. a 1080 px wide display
			// gives 864 px.
			layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
			lp.height = lp.height;
			dialog.getWindow().setAttributes(lp); // 设置生效

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Accepting stores the flag first, so once permission is granted later taps go
					// straight to the gallery.
					CacheInstance.getInstance().setStoredData(AddMerchantActivity.this,
							SysUtils.MD5("需要读取相册权限，用以上传店铺照片。"), "true");
					if (PermissionTool.checkPermission(AddMerchantActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						wk = new WKCameraUtil(AddMerchantActivity.this);
						wk.chooseFromGallery();
					} else {
						// The outcome arrives in onRequestPermissionsResult, which opens the
						// gallery if access was granted.
						PermissionTool.requestPermission(AddMerchantActivity.this,
								Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 照相获取图片
	 */
	public void takeCameraPhoto() {
		// Same gate as the album path, but keyed by the camera prompt text and checking only the
		// CAMERA permission.
		if ("true".equals(CacheInstance.getInstance().getStoredData(AddMerchantActivity.this,
				SysUtils.MD5("需要相机权限，用以拍照上传店铺照片。")))
				&& PermissionTool.checkPermission(this, Manifest.permission.CAMERA)) {
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 根据当前时间生成图片的名称
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				// The current time as yyyyMMddHHmmss becomes the title of the new MediaStore
				// entry.
				String date = formatter.format(new java.util.Date());
				// 保存图片至指定路径
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, date);
				// insert creates an empty image entry; its uri is passed as EXTRA_OUTPUT so the
				// camera writes there, and it is kept in photoUri for onActivityResult's request
				// 100 case.
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
			((TextView) layout.findViewById(R.id.t)).setText("需要相机权限，用以拍照上传店铺照片。");
			Button cancel = layout.findViewById(R.id.cancel);
			Button ok = layout.findViewById(R.id.ok);

			layout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
			lp.height = lp.height;
			dialog.getWindow().setAttributes(lp); // 设置生效

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					CacheInstance.getInstance().setStoredData(AddMerchantActivity.this,
							SysUtils.MD5("需要相机权限，用以拍照上传店铺照片。"), "true");
					if (PermissionTool.checkPermission(AddMerchantActivity.this, Manifest.permission.CAMERA)) {
						try {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 根据当前时间生成图片的名称
							SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
							String date = formatter.format(new java.util.Date());
							// 保存图片至指定路径
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, date);
							photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							// Request code 100 is the one onActivityResult maps to photoUri.
							startActivityForResult(intent, 100);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// On grant, onRequestPermissionsResult starts the same capture without
						// showing this dialog again.
						PermissionTool.requestPermission(AddMerchantActivity.this, Manifest.permission.CAMERA);
					}
				}
			});

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked, and the request is identified by its first
		// permission name rather than by requestCode: the camera request carries CAMERA alone, the
		// album request carries READ then WRITE storage. A refusal toasts for its own request.
		if (grantResults.length > 0) {
			boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			// granted reflects only grantResults[0], which for the album request is the READ
			// storage result.
			boolean camera = permissions[0].equals(Manifest.permission.CAMERA);
			if (granted && camera) {
				try {
					// Same capture sequence as takeCameraPhoto, so the result again lands in
					// onActivityResult under request 100.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 根据当前时间生成图片的名称
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
					String date = formatter.format(new java.util.Date());
					// 保存图片至指定路径
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, date);
					photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(intent, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (camera) {
				Toast.makeText(this, "  未获得相机权限", Toast.LENGTH_SHORT).show();
			}
			// the camera request carries a single permission
			if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
					|| (permissions.length > 1 && permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
				// Opens the gallery the same way takeAlbunPhoto does once storage access is
				// granted.
				if (granted) {
					wk = new WKCameraUtil(this);
					wk.chooseFromGallery();
				} else {
					Toast.makeText(this, "  未获得读取相册权限", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
