/*
 * Shows one survey question of a Reward as a RecyclerView list and moves the user on once it is
 * answered. The Reward and the zero-based question index come from the arguments built by
 * newInstance. Every read and write goes through
 * mReward.getSurveyQuestions().get(mQuestionNumber), so answers are kept on the shared Reward
 * object, which is then handed to the next fragment. The question type sets the rows: a header
 * with the question text, then choosable answers (type 1), a text field (type 2) or a file/photo
 * picker row (type 3), and a footer. The Next menu item and the keyboard Done action both run
 * checkToContinue, and adapter refreshes are held back while a fragment transition animation runs.
 */
package com.peldaria.qummute.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peldaria.qummute.R.color;
import com.peldaria.qummute.R.drawable;
import com.peldaria.qummute.R.id;
import com.peldaria.qummute.R.layout;
import com.peldaria.qummute.R.menu;
import com.peldaria.qummute.R.string;
import com.peldaria.qummute.model.FileUploadUtils;
import com.peldaria.qummute.model.Reward;
import com.peldaria.qummute.model.SurveyAnswer;
import com.peldaria.qummute.model.SurveyQuestion;
import com.peldaria.qummute.view.BaseEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class RewardQuestionFragment extends BaseFragment {

	/**
	 * Returned from getTAG so BaseFragment can identify this fragment.
	 */
	public static final String TAG = "QM_RewardQuestionFrag";

	/**
	 * Records which bottom sheet row was tapped. The choice is acted on only after the sheet
	 * reports STATE_HIDDEN, and is then reset to UPLOAD_OPTION_NO_SELECTION.
	 */
	private static final int UPLOAD_OPTION_NO_SELECTION = 0;
	private static final int UPLOAD_OPTION_TAKE_PHOTO = 1;
	private static final int UPLOAD_OPTION_SELECT_PHOTO = 2;
	private static final int UPLOAD_OPTION_SELECT_FILE = 3;

	/**
	 * Bundle keys written by newInstance and read back in onCreate.
	 */
	private static final String ARGUMENT_REWARD = "reward";
	private static final String ARGUMENT_QUESTION_NUMBER = "question_number";

	/**
	 * View types from getItemViewType. onBindViewHolder casts holders using the same position
	 * rules, so the two methods must change together or a ClassCastException follows.
	 */
	private static final int RECYCLER_VIEW_TYPE_HEADER = 1;
	private static final int RECYCLER_VIEW_TYPE_TITLE = 2;
	private static final int RECYCLER_VIEW_TYPE_TEXT_ENTRY = 3;
	private static final int RECYCLER_VIEW_TYPE_FILE_UPLOAD = 4;
	private static final int RECYCLER_VIEW_TYPE_FOOTER = 5;
	/**
	 * Built on the first attached updateAdapter from the current question's answers and kept for
	 * the fragment's life.
	 */
	private QuestionAdapter mAdapter;

	/**
	 * Marker answer texts compared, ignoring case, with each answer's text. A match shows the
	 * localized label instead, and tapping it leaves the survey for the Me screen. Static, yet
	 * reassigned in every onCreate.
	 */
	private static String _SURVEY_ACTION_STRING_ADD_LOCATION;
	private static String _SURVEY_ACTION_STRING_CHANGE_PHONE;
	private String mSurveyAddLocationString;
	private String mSurveyChangePhoneNumberString;

	private Reward mReward;
	private Menu mOptionsMenu;
	private MenuItem mNextMenuItem;
	private RecyclerView mRecyclerView;
	private BottomSheetDialog mFileUploadOptionsDialog;

	/**
	 * Set between the start and end of a transition animation from onCreateAnimation. While it is
	 * true, updateAdapter only sets mRefreshAdapter, and the list is attached once the animation
	 * ends.
	 */
	private boolean mFragmentAnimating;
	private boolean mRefreshAdapter;

	/**
	 * Zero-based index into the Reward's survey questions. setTitle shows it plus one.
	 */
	private int mQuestionNumber = 0;
	/**
	 * Copied in onCreate from the current question. Types 1, 2 and 3 get answer rows, a text field
	 * or a file row. Any other value gives an empty list and advances without a check.
	 */
	private int mQuestionType = 1;

	private int mUploadOptionSelected = UPLOAD_OPTION_NO_SELECTION;

	/**
	 * Camera output file in the app files directory. The take-photo callback rebuilds it if the
	 * field is null when the result arrives.
	 */
	private File mPhotoFile;

	/**
	 * A null reward or a negative questionNumber is left out of the bundle. In that case onCreate
	 * keeps mReward null or mQuestionNumber at 0.
	 */
	public static RewardQuestionFragment newInstance(Reward reward, int questionNumber) {
		
		final Bundle bundle = new Bundle();
		if (reward != null) {
			bundle.putSerializable(ARGUMENT_REWARD, reward);
		}
		
		if (questionNumber >= 0) {
			bundle.putInt(ARGUMENT_QUESTION_NUMBER, questionNumber);
		}
		
		final RewardQuestionFragment fragment = new RewardQuestionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Fragments are recreated through a no-argument constructor, so all state must come from the
	 * arguments.
	 */
	public RewardQuestionFragment() {

	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments are read once here, before the view exists, because onCreateView and the
		// adapter rely on mReward and mQuestionNumber.
		final Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey(ARGUMENT_REWARD)) {
				mReward = (Reward) arguments.getSerializable(ARGUMENT_REWARD);
			}
			if (arguments.containsKey(ARGUMENT_QUESTION_NUMBER)) {
				// The value stored with putInt comes back as a boxed Integer, and the cast unboxes
				// it. A null leaves the default 0.
				final Serializable serializable = arguments.getSerializable(ARGUMENT_QUESTION_NUMBER);
				if (serializable != null) {
					mQuestionNumber = (int) serializable;
				}
			}

		}
		
		// Precondition: a reward argument must be present, and mQuestionNumber must be a valid
		// index into its question list.
		mQuestionType = mReward.getSurveyQuestions().get(mQuestionNumber).getQuestionType();

		// Localized display texts used by TitleImageViewHolder in place of the marker answer
		// texts.
		mSurveyAddLocationString = getString(string.reward_question_textview_action_add_location);
		mSurveyChangePhoneNumberString = getString(string.reward_question_textview_action_change_phone_number);
		_SURVEY_ACTION_STRING_ADD_LOCATION = "{add a location}";
		_SURVEY_ACTION_STRING_CHANGE_PHONE = "{change my phone number}";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Reuses a generic recycler layout. Pull-to-refresh is disabled and the progress bar
		// hidden because the rows come from the in-memory Reward.
		final View fragmentView = inflater.inflate(layout.fragment_recyclerview, container, false);
		matchActivityBackgroundColor(fragmentView);
		mRecyclerView = fragmentView.findViewById(id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		final SwipeRefreshLayout swipeRefreshLayout = fragmentView.findViewById(id.swipe_container);
		swipeRefreshLayout.setEnabled(false);
		final ProgressBar progressBar = fragmentView.findViewById(id.progress_bar);
		progressBar.setVisibility(View.INVISIBLE);

		// Tied to the view lifecycle, so the provider goes away with the view. onCreateMenu
		// inflates the next option, and onMenuItemSelected matches the tapped item against the
		// captured mNextMenuItem by identity.
		requireActivity().addMenuProvider(new MenuProvider() {
			@Override
			public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
				mOptionsMenu = menu;
				updateOptionsMenu();
			}

			@Override
			public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
				if (menuItem == mNextMenuItem) {
					checkToContinue();
					return true;
				}
				return false;
			}
		}, getViewLifecycleOwner(), Lifecycle.State.CREATED);

		return fragmentView;
	}
	
	/**
	 * Clears before inflating, so repeated calls from onCreateMenu and onResume do not stack
	 * items. It does nothing until the menu has been created.
	 */
	private void updateOptionsMenu() {
		if (getActivity() != null) {
			if (getActivity() != null && mOptionsMenu != null) {
				mOptionsMenu.clear();
				getActivity().getMenuInflater().inflate(menu.next_option, mOptionsMenu);
				mNextMenuItem = mOptionsMenu.findItem(id.menu_item1);
			}
		}
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Only a positive animation resource id is loaded and wrapped. With 0 the superclass
		// result is returned and mFragmentAnimating is not touched.
		if (nextAnim > 0) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),nextAnim);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mFragmentAnimating = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mFragmentAnimating = false;
					// Replays a refresh that updateAdapter skipped while the animation was
					// running.
					if (mRefreshAdapter) {
						updateAdapter();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			return animation;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before updateUI so the adapter is attached on resume even if no animation end
		// was reported.
		mFragmentAnimating = false;
		showActionBar();
		updateOptionsMenu();
		setTitle();
		updateUI();
	}

	/**
	 * Type 1 needs a selected answer, type 2 non-empty entered text, and type 3 a non-empty stored
	 * file URI string. A missing answer shows a short toast and stays on this question. Any other
	 * type advances at once.
	 */
	private void checkToContinue() {
		if (mQuestionType == 1) {
			if (mReward.getSurveyQuestions().get(mQuestionNumber).getSelectedAnswer() == null) {
				Toast.makeText(getActivity(), getString(string.reward_question_alert_message_error_select_answer), Toast.LENGTH_SHORT).show();
			} else {
				answeredQuestion();
			}
		}
		else if (mQuestionType == 2) {
			if (mReward.getSurveyQuestions().get(mQuestionNumber).getEnteredText() == null || mReward.getSurveyQuestions().get(mQuestionNumber).getEnteredText().isEmpty()) {
				Toast.makeText(getActivity(), getString(string.reward_question_alert_message_error_answer_question), Toast.LENGTH_SHORT).show();
			} else {
				answeredQuestion();
			}
		}
		else if (mQuestionType == 3) {
			if (mReward.getSurveyQuestions().get(mQuestionNumber).getFileToUploadUriString() == null || mReward.getSurveyQuestions().get(mQuestionNumber).getFileToUploadUriString().isEmpty()) {
				Toast.makeText(getActivity(), getString(string.reward_question_alert_message_error_select_file_or_photo), Toast.LENGTH_SHORT).show();
			} else {
				answeredQuestion();
			}
		}
		else {
			answeredQuestion();
		}
	}
	
	/**
	 * The sheet is built once and cached, so later calls only show it again. Tapping a row records
	 * the choice and hides the sheet. The matching picker is launched from the hidden-state
	 * callback, not from the tap itself.
	 */
	private void showFileUploadOptions() {
		if (mFileUploadOptionsDialog == null) {
			final View bottomSheetView = getLayoutInflater().inflate(layout.dialog_bottom_sheet, mRecyclerView, false);
			final LinearLayout option1LinearLayout = bottomSheetView.findViewById(id.option1_layout);
			final LinearLayout option2LinearLayout = bottomSheetView.findViewById(id.option2_layout);
			final LinearLayout option3LinearLayout = bottomSheetView.findViewById(id.option3_layout);
			option1LinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mUploadOptionSelected = UPLOAD_OPTION_TAKE_PHOTO;
					hideBottomSheetDialog();
				}
			});
			option2LinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mUploadOptionSelected = UPLOAD_OPTION_SELECT_PHOTO;
					hideBottomSheetDialog();
				}
			});
			option3LinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mUploadOptionSelected = UPLOAD_OPTION_SELECT_FILE;
					hideBottomSheetDialog();
				}
			});
			final TextView headerTextView = bottomSheetView.findViewById(id.header_textview);
			final TextView option1TextView = bottomSheetView.findViewById(id.option1_textview);
			final TextView option2TextView = bottomSheetView.findViewById(id.option2_textview);
			final TextView option3TextView = bottomSheetView.findViewById(id.option3_textview);
			final ImageView option1ImageView = bottomSheetView.findViewById(id.option1_imageview);
			final ImageView option2ImageView = bottomSheetView.findViewById(id.option2_imageview);
			final ImageView option3ImageView = bottomSheetView.findViewById(id.option3_imageview);
			
			if (getActivity() != null) {
				// Fills the header with the accepted extensions from FileUploadUtils and the
				// literal 25, formatted as a string.
				headerTextView.setText(getString(string.reward_question_textview_select_a_file_type_size, FileUploadUtils.allFileExtensions(getActivity()), String.valueOf(25)));
			}

			option1TextView.setText(getString(string.photo_label_take_photo));
			option2TextView.setText(getString(string.photo_label_select_photo));
			option3TextView.setText(getString(string.reward_question_label_select_file));

			final int iconMainColor = ResourcesCompat.getColor(getResources(), color.colorBlack, null);
			option1ImageView.setImageResource(drawable.ic_list_photo);
			option1ImageView.setColorFilter(iconMainColor, PorterDuff.Mode.SRC_IN);
			option2ImageView.setImageResource(drawable.ic_photo);
			option2ImageView.setColorFilter(iconMainColor, PorterDuff.Mode.SRC_IN);
			option3ImageView.setImageResource(drawable.ic_list_file_upload);
			option3ImageView.setColorFilter(iconMainColor, PorterDuff.Mode.SRC_IN);

			// The take-photo row is hidden when the device reports no camera feature.
			if (getActivity() != null) {
				if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
					option1LinearLayout.setVisibility(View.GONE);
				}
			}

			if (getActivity() != null) {
				mFileUploadOptionsDialog = new BottomSheetDialog(getActivity());
				mFileUploadOptionsDialog.setContentView(bottomSheetView);
				mFileUploadOptionsDialog.getBehavior().addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

					@Override
					public void onStateChanged(@NonNull View bottomSheet, int newState) {
						// Runs only once the sheet reaches STATE_HIDDEN. A swipe-down without a
						// row tap leaves the selection at NO_SELECTION, so nothing launches. The
						// reset stops a stale choice from firing on the next hide.
						if (newState == BottomSheetBehavior.STATE_HIDDEN) {
							if (mUploadOptionSelected == UPLOAD_OPTION_TAKE_PHOTO) {
								takePhoto();
							} else if (mUploadOptionSelected == UPLOAD_OPTION_SELECT_PHOTO) {
								selectPhoto();
							} else if (mUploadOptionSelected == UPLOAD_OPTION_SELECT_FILE) {
								selectFile();
							}
							mUploadOptionSelected = UPLOAD_OPTION_NO_SELECTION;
						}
					}

					@Override
					public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
				});
				// Forces the sheet to open fully expanded rather than at its peek height.
				FrameLayout layout = mFileUploadOptionsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
				if (layout != null) {
					BottomSheetBehavior behavior = BottomSheetBehavior.from(layout);
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}
		}
		mFileUploadOptionsDialog.show();
	}

	/**
	 * Hiding through the behavior drives the STATE_HIDDEN callback that launches the chosen
	 * action. A sheet that is not hideable is dismissed instead.
	 */
	private void hideBottomSheetDialog() {
		final boolean isHideable = mFileUploadOptionsDialog.getBehavior().isHideable();
		if(isHideable) {
			mFileUploadOptionsDialog.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
		} else {
			mFileUploadOptionsDialog.dismiss();
		}
	}

	/**
	 * Clears the name and URI together so a new pick never keeps the previous file's name. It is
	 * called only after a successful copy, so a failed pick keeps the earlier file.
	 */
	private void resetFileSelection() {
		mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadName(null);
		mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadUriString(null);
	}

	/**
	 * Uses one fixed file name in the app files directory, so each capture overwrites the last. If
	 * building the FileProvider URI throws, an error dialog is shown and the camera is not
	 * launched.
	 */
	private void takePhoto() {
		if (getActivity() != null) {
			final File photoDirectory = getActivity().getFilesDir();
			mPhotoFile = new File(photoDirectory, "IMG_USER_PHOTO.JPG");
			try {
				final Uri photoUri = FileProvider.getUriForFile(getActivity(), getString(string.file_provider), mPhotoFile);
				mTakePhotoActivityResultLauncher.launch(photoUri);
			} catch (Exception e) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(string.global_alert_title_error));
				builder.setMessage("This device is unable to take pictures.");
				builder.setPositiveButton(android.R.string.ok, null);
				builder.show();
			}
		}
	}

	/**
	 * Registered when the field is initialized, because result launchers must be registered before
	 * the fragment is started. A null URI, as after cancelling the picker, is ignored.
	 */
	private final ActivityResultLauncher<PickVisualMediaRequest> mSelectPhotoActivityResultLauncher =
			registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
		@Override
		public void onActivityResult(Uri uri) {
			if (getActivity() != null) {
				if (uri != null) {
					processPhotoForUploading(getActivity(), uri);
				}
			}
		}
	});

	/**
	 * Opens the system media picker limited to images.
	 */
	private void selectPhoto() {
		mSelectPhotoActivityResultLauncher.launch(new PickVisualMediaRequest.Builder()
				.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
				.build());
	}

	/**
	 * Only a true result is processed. The URI is rebuilt from mPhotoFile with the same
	 * FileProvider authority used in takePhoto, so the processed file is the one the camera wrote.
	 */
	private final ActivityResultLauncher<Uri> mTakePhotoActivityResultLauncher =
			registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
				@Override
				public void onActivityResult(Boolean success) {
					if (success) {
						if (getActivity() != null) {
							if (mPhotoFile == null) {
								mPhotoFile = new File(getActivity().getFilesDir(), "IMG_USER_PHOTO.JPG");
							}
							final Uri photoUri = FileProvider.getUriForFile(getActivity(),
									getString(string.file_provider), mPhotoFile);
							if (photoUri != null) {
								processPhotoForUploading(getActivity(), photoUri);
							}
						}
					}
				}
			});

	/**
	 * Checks type, then size. Each failure shows its own alert and returns. When both pass, the
	 * file is copied into the app cache and the copy's URI, not the picked one, is stored on the
	 * question. No file name is stored for photos, so the file row shows its single-line label.
	 * The codes SP-localUri and SP-exception separate a null copy result from a thrown exception.
	 */
	private void processPhotoForUploading(Context context, Uri fileUri) {
		if (!FileUploadUtils.validFileType(context, fileUri)) {
			showOKAlert(getString(string.global_alert_title_error),
					getString(string.reward_question_alert_message_error_photo_type_upload_error,
							FileUploadUtils.imageFileExtensions(context)));
			return;
		} else if (!FileUploadUtils.validFileSize(context, fileUri)) {
			showOKAlert(getString(string.global_alert_title_error),
					getString(string.reward_question_alert_message_error_file_too_big,
							String.valueOf(25)));
			return;
		} else {
			// Read from the original URI before copying. The result decides whether the file row
			// later loads a thumbnail.
			final boolean isImageBoolean = FileUploadUtils.isImage(context, fileUri);
			try {
				final Uri localUri = FileUploadUtils.copyToAppCache(context, fileUri);
				if (localUri!= null) {
					resetFileSelection();
					mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadIsImage(isImageBoolean);
					mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadUriString(localUri.toString());
					updateUI();
				} else {
					showOKAlert(getString(string.global_alert_title_error),
							getString(string.reward_question_alert_message_error_photo_upload_error,
									"SP-localUri"));
				}
			} catch (Exception e) {
				showOKAlert(getString(string.global_alert_title_error),
						getString(string.reward_question_alert_message_error_photo_upload_error,
								"SP-exception"));
			}
		}
	}

	/**
	 * A persistable read grant is taken on the picked document before it is validated and copied.
	 */
	private final ActivityResultLauncher<String[]> mSelectDocumentLauncher =
			registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
				@Override
				public void onActivityResult(Uri uri) {
					if (getActivity() != null) {
						if (uri != null) {
							getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
							processFileForUploading(getActivity(), uri);
						}
					}
				}
			});
	/**
	 * The document picker is filtered by the MIME types from FileUploadUtils.mimeTypes.
	 */
	private void selectFile() {
		mSelectDocumentLauncher.launch(FileUploadUtils.mimeTypes());
	}

	/**
	 * Follows the same validate-then-copy steps as processPhotoForUploading, with file-type
	 * messages. It also stores the name from getFileName, which the file row shows as its
	 * subtitle.
	 */
	private void processFileForUploading(Context context, Uri fileUri) {
		if (!FileUploadUtils.validFileType(context, fileUri)) {
			showOKAlert(getString(string.global_alert_title_error),
					getString(string.reward_question_alert_message_error_file_type_upload_error,
							FileUploadUtils.allFileExtensions(context)));
			return;
		} else if (!FileUploadUtils.validFileSize(context, fileUri)) {
			showOKAlert(getString(string.global_alert_title_error),
					getString(string.reward_question_alert_message_error_file_too_big,
							String.valueOf(25)));
			return;
		}

		// Name and image flag are read from the source URI before copying, and are saved only if
		// the copy succeeds.
		final String fileNameString = FileUploadUtils.getFileName(context, fileUri);
		final boolean isImageBoolean = FileUploadUtils.isImage(context, fileUri);
		try {
			final Uri localUri = FileUploadUtils.copyToAppCache(context, fileUri);
			if (localUri!= null) {
				resetFileSelection();
				mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadIsImage(isImageBoolean);
				mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadName(fileNameString);
				mReward.getSurveyQuestions().get(mQuestionNumber).setFileToUploadUriString(localUri.toString());
				updateUI();
			} else {
				showOKAlert(getString(string.global_alert_title_error),
						getString(string.reward_question_alert_message_error_file_upload_error,
								"SP-localUri"));
			}
		} catch (Exception e) {
			showOKAlert(getString(string.global_alert_title_error),
					getString(string.reward_question_alert_message_error_file_upload_error,
							"SP-exception"));
		}
	}

	/**
	 * For example, index 0 of a 3-question survey passes "1" and "3" to the title format.
	 */
	private void setTitle() {
		if (getActivity() != null) {
			getActivity().setTitle(getString(string.reward_question_title,
					String.valueOf(mQuestionNumber + 1),
					String.valueOf(mReward.getSurveyQuestions().size())));
		}
	}

	private void updateUI() {
		updateAdapter();
	}

	/**
	 * Does nothing while detached. The adapter is created once and reattached with setAdapter on
	 * every call, which makes the RecyclerView rebind all rows so the selection and file state
	 * show current values.
	 */
	private void updateAdapter() {
		if (isAdded()) {
			if (!mFragmentAnimating) {
				mRefreshAdapter = false;
				if (mAdapter == null) {
					mAdapter = new QuestionAdapter(mReward.getSurveyQuestions().get(mQuestionNumber).getAnswers());
				}

				mRecyclerView.setAdapter(mAdapter);
			} else {
				mRefreshAdapter = true;
			}
		}
	}

	/**
	 * Example: with 3 questions, index 2 is the last. Fulfillment mode 0 then opens
	 * RewardMailFragment, and any other mode opens RewardEmailFragment. Otherwise a new instance
	 * for index + 1 is shown with the same Reward, carrying the answers so far.
	 */
	private void answeredQuestion() {
		if ((mQuestionNumber + 1) == mReward.getSurveyQuestions().size()) {
			if (mReward.getFulfillment().getMode() == 0) {
				showFragment(RewardMailFragment.newInstance(mReward), true);
			} else {
				showFragment(RewardEmailFragment.newInstance(mReward), true);
			}
		} else {
			showFragment(RewardQuestionFragment.newInstance(mReward, mQuestionNumber + 1), true);
		}	
	}

	/**
	 * Clears the back stack, which removes the survey screens, then swaps the bottom-nav content
	 * to a MeFragment. The cast requires the host activity to be a BottomNavActivity.
	 */
	private void showLocations() {
		final BottomNavActivity activity = (BottomNavActivity) getActivity();
		clearBackStack();
		final MeFragment meFragment = MeFragment.newInstance(null, 0, 0,
				false,false,false,false,false,
				false,false,true,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false);
		if (activity != null) {
			activity.changeBottomNavFragment(meFragment);
		}
	}

	/**
	 * Same flow as showLocations. The two MeFragment calls differ only in which boolean argument
	 * is true.
	 */
	private void showContactInfo() {
		final BottomNavActivity activity = (BottomNavActivity) getActivity();
		clearBackStack();
		final MeFragment meFragment = MeFragment.newInstance(null, 0, 0,
				true,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false,false,
				false,false,false,false);
		if (activity != null) {
			activity.changeBottomNavFragment(meFragment);
		}
	}
	
	/** 
	 * TitleText Holder. 
	 */
	private class TitleImageViewHolder extends QuestionHolder implements View.OnClickListener {

		private final TextView mTitleTextView;
		private final ImageView mCheckImageView;
		private SurveyAnswer mAnswer;

		/**
		 * The checkmark starts hidden, and bind shows it only for the selected answer. Text wraps
		 * and auto-sizes between 10 and 16 dip in 1 dip steps.
		 */
		private TitleImageViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			super(layoutInflater, parent, layout.list_item_title_image);

			mTitleTextView = itemView.findViewById(id.title_textview);
			mCheckImageView = itemView.findViewById(id.image_imageview);

			mCheckImageView.setImageResource(drawable.ic_checkmark);
			mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), color.colorAccent, null), PorterDuff.Mode.SRC_IN);
			mCheckImageView.setVisibility(View.INVISIBLE);

			mTitleTextView.setSingleLine(false);
			mTitleTextView.setAutoSizeTextTypeUniformWithConfiguration(10,16,1, TypedValue.COMPLEX_UNIT_DIP);
		}

		/**
		 * A null answer leaves the row unchanged. The check is shown when this answer matches the
		 * question's selected answer by isEqualToSurveyAnswer, and is hidden otherwise so recycled
		 * rows lose stale checks.
		 */
		private void bind(SurveyAnswer surveyAnswerLocal) {
			if (surveyAnswerLocal != null) {
				mAnswer = surveyAnswerLocal;
				if (mAnswer.getAnswerText().equalsIgnoreCase(_SURVEY_ACTION_STRING_ADD_LOCATION)) {
					mTitleTextView.setText(mSurveyAddLocationString);
				} else if (mAnswer.getAnswerText().equalsIgnoreCase(_SURVEY_ACTION_STRING_CHANGE_PHONE)) {
					mTitleTextView.setText(mSurveyChangePhoneNumberString);
				} else {
					mTitleTextView.setText(mAnswer.getAnswerText());
				}

				if (mReward.getSurveyQuestions().get(mQuestionNumber).getSelectedAnswer() != null && mAnswer.isEqualToSurveyAnswer(mReward.getSurveyQuestions().get(mQuestionNumber).getSelectedAnswer())) {
					mCheckImageView.setVisibility(View.VISIBLE);
				} else {
					mCheckImageView.setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Shows the check at once, stores the selection by answer id, and rebinds every row so any
		 * earlier check disappears. After 300 ms it reads the stored selection: a marker text
		 * leaves the survey, and any other answer advances directly without going through
		 * checkToContinue.
		 */
		@Override
		public void onClick(View v) {
			mCheckImageView.setVisibility(View.VISIBLE);
			mReward.getSurveyQuestions().get(mQuestionNumber).selectAnswerWithId(mAnswer.getAnswerId());
			mAdapter.notifyDataSetChanged();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mReward.getSurveyQuestions().get(mQuestionNumber).getSelectedAnswer().getAnswerText().equalsIgnoreCase(_SURVEY_ACTION_STRING_ADD_LOCATION)) {
						showLocations();
					} else if (mReward.getSurveyQuestions().get(mQuestionNumber).getSelectedAnswer().getAnswerText().equalsIgnoreCase(_SURVEY_ACTION_STRING_CHANGE_PHONE)) {
						showContactInfo();
					} else {
						answeredQuestion();
					}
				}
			}, 300);
		}
	}

	/**
	 * TextEntry Holder.
	 */
	private class TextEntryViewHolder extends QuestionHolder {

		private final BaseEditText mEditTextView;

		/**
		 * Every edit writes the full text to the question, so checkToContinue always sees the
		 * latest value. Input is capped at 500 characters, and the keyboard shows a Done action.
		 */
		private TextEntryViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			super(layoutInflater, parent, layout.list_item_edit_text);

			mEditTextView = itemView.findViewById(id.edit_text);
			mEditTextView.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					mReward.getSurveyQuestions().get(mQuestionNumber).setEnteredText(s.toString());
				}
			});

			mEditTextView.setMaxLength(500);
			mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Every editor action is consumed. Done runs the same check as the next menu
					// item through checkToContinue.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						checkToContinue();
					}
					return true;
				}
			});
		}

		/**
		 * Restores the stored text, showing null as empty. setText fires the watcher, which stores
		 * the same text back.
		 */
		private void bind() {

			if (mReward.getSurveyQuestions().get(mQuestionNumber).getEnteredText() != null) {
				mEditTextView.setText(mReward.getSurveyQuestions().get(mQuestionNumber).getEnteredText());
			} else {
				mEditTextView.setText("");
			}

			mEditTextView.requestFocus();
		}
		
		@Override
		public void onClick(View view) {

		}
	}

	/**
	 * FileUpload Holder.
	 */
	private class FileUploadViewHolder extends QuestionHolder {

		private final ProgressBar mProgressBar;
		private final TextView mTitleSingleLineTextView;
		private final TextView mTitleTextView;
		private final TextView mSubtitleTextView;
		private final ImageView mIconImageView;
		private final ImageView mCheckImageView;

		/**
		 * Every part starts hidden and the progress bar gone. bind decides what is shown.
		 */
		private FileUploadViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			super(layoutInflater, parent, layout.list_item_survey_file_upload);

			mProgressBar = itemView.findViewById(id.progress_bar);
			mTitleSingleLineTextView = itemView.findViewById(id.title2_textview);
			mTitleTextView = itemView.findViewById(id.title_textview);
			mSubtitleTextView = itemView.findViewById(id.subtitle_textview);
			mIconImageView = itemView.findViewById(id.icon_imageview);
			mCheckImageView = itemView.findViewById(id.image_imageview);
			mCheckImageView.setImageResource(drawable.ic_checkmark);
			mCheckImageView.setColorFilter(ResourcesCompat.getColor(getResources(), color.colorAccent, null), PorterDuff.Mode.SRC_IN);

			mIconImageView.setVisibility(View.INVISIBLE);
			mTitleSingleLineTextView.setVisibility(View.INVISIBLE);
			mTitleTextView.setVisibility(View.INVISIBLE);
			mSubtitleTextView.setVisibility(View.INVISIBLE);
			mCheckImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}

		/**
		 * With no stored URI, only a link-colored select prompt shows. Otherwise a check and a
		 * got-it label show, and a stored file name switches to the two-line title with the name
		 * as subtitle. For image files Glide loads the cached copy into the icon.
		 */
		private void bind() {
			if (mReward.getSurveyQuestions().get(mQuestionNumber).getFileToUploadUriString() == null ||
					mReward.getSurveyQuestions().get(mQuestionNumber).getFileToUploadUriString().isEmpty()) {

				mIconImageView.setVisibility(View.GONE);
				mTitleSingleLineTextView.setVisibility(View.VISIBLE);
				mTitleTextView.setVisibility(View.INVISIBLE);
				mSubtitleTextView.setVisibility(View.INVISIBLE);
				mCheckImageView.setVisibility(View.INVISIBLE);
				mTitleSingleLineTextView.setText(getString(string.reward_question_label_select));
				if (getActivity() != null) {
					mTitleSingleLineTextView.setTextColor(getActivity().getColor(color.colorLink));
				}

			} else {
				mIconImageView.setVisibility(View.INVISIBLE);
				mCheckImageView.setVisibility(View.VISIBLE);
				mTitleSingleLineTextView.setText(getString(string.reward_question_label_got_it));
				mTitleTextView.setText(getString(string.reward_question_label_got_it));
				final String fileName = mReward.getSurveyQuestions().get(mQuestionNumber).getFileToUploadName();
				if (fileName != null && !fileName.isEmpty()) {
					mTitleSingleLineTextView.setVisibility(View.INVISIBLE);
					mTitleTextView.setVisibility(View.VISIBLE);
					mSubtitleTextView.setVisibility(View.VISIBLE);
					mSubtitleTextView.setText(fileName);
				} else {
					mTitleSingleLineTextView.setVisibility(View.VISIBLE);
					mTitleTextView.setVisibility(View.INVISIBLE);
					mSubtitleTextView.setVisibility(View.INVISIBLE);
				}
				mIconImageView.setVisibility(View.GONE);
				if (mReward.getSurveyQuestions().get(mQuestionNumber).isFileToUploadIsImage()) {
					final String fileUriString = mReward.getSurveyQuestions().get(mQuestionNumber).getFileToUploadUriString();
					final Uri fileUri = Uri.parse(fileUriString);
					if (fileUri != null) {
						mIconImageView.setVisibility(View.VISIBLE);
						Glide.with(RewardQuestionFragment.this)
								.load(fileUri)
								.listener(new RequestListener<Drawable>() {
									// Both callbacks only hide the progress bar and return false,
									// so Glide still sets the image or error drawable itself.
									@Override
									public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
										mProgressBar.setVisibility(View.INVISIBLE);
										return false;
									}

									@Override
									public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
										mProgressBar.setVisibility(View.INVISIBLE);
										return false;
									}
								})
								.into(mIconImageView);
					}
				}
			}
		}

		@Override
		public void onClick(View view) {
			// Any tap on the row opens the upload options sheet, because QuestionHolder registers
			// the whole item for clicks.
			showFileUploadOptions();
		}
	}

	/**
	 * Header Holder.
	 */
	private class HeaderViewHolder extends QuestionHolder {

		/**
		 * The question text is set once here, because the adapter only ever shows one question, so
		 * bind has nothing to do. The row is made non-clickable even though QuestionHolder
		 * registers a listener.
		 */
		private HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			super(layoutInflater, parent, layout.list_item_header);
			TextView headerTextView = itemView.findViewById(id.list_header_textview);
			headerTextView.setText(mReward.getSurveyQuestions().get(mQuestionNumber).getQuestion());
			itemView.setClickable(false);
			headerTextView.setClickable(false);
		}

		private void bind() {

		}

		@Override
		public void onClick(View view) {

		}
	}

	/**
	 * Footer Holder.
	 */
	private class FooterViewHolder extends QuestionHolder {

		private FooterViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
			super(layoutInflater, parent, layout.list_item_footer);
			itemView.setClickable(false);
		}

		private void bind() {

		}

		@Override
		public void onClick(View view) {

		}
	}
	
	/** 
	 * Base view holder that listens for clicks on its item. 
	 */
	private abstract static class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		/**
		 * Each row registers itself as its item's click listener. Subclasses override onClick
		 * where a tap does something.
		 */
		private QuestionHolder(@NonNull LayoutInflater layoutInflaterLocal, ViewGroup parent, int resourceLayout) {
			super(layoutInflaterLocal.inflate(resourceLayout, parent, false));
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {

		}
	}

	/** 
	 * Adapter for the rows of the current question. 
	 */
	private class QuestionAdapter extends RecyclerView.Adapter<QuestionHolder> {

		/**
		 * Answers of the current question. They are used only to size and fill type 1 rows.
		 */
		private List<SurveyAnswer> mAnswers;
		
		private QuestionAdapter(List<SurveyAnswer> answers) { mAnswers = answers; }
		
		@NonNull
		@Override
		public QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			switch (viewType) {
				case RECYCLER_VIEW_TYPE_HEADER:
					return (new HeaderViewHolder(layoutInflater, parent));
				case RECYCLER_VIEW_TYPE_TITLE:
					return (new TitleImageViewHolder(layoutInflater, parent));
				case RECYCLER_VIEW_TYPE_TEXT_ENTRY:
					final TextEntryViewHolder viewHolder = new TextEntryViewHolder(layoutInflater, parent);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (viewHolder.mEditTextView != null) {
								viewHolder.mEditTextView.requestFocus();
								showKeyboard();
							}
						}
					}, 300);
					return viewHolder;
				case RECYCLER_VIEW_TYPE_FILE_UPLOAD:
					return (new FileUploadViewHolder(layoutInflater, parent));
				default:
					return (new FooterViewHolder(layoutInflater, parent));
			}
		}

		@Override
		public void onBindViewHolder(@NonNull QuestionHolder holder, int position) {
			if (mQuestionType == 1) {
				if (position == 0) {
					((HeaderViewHolder) holder).bind();
					return;
				}

				final int answerPosition = position - 1;
				if (answerPosition < mAnswers.size()) {
					((TitleImageViewHolder) holder).bind(mAnswers.get(answerPosition));
				} else {
					((FooterViewHolder) holder).bind();
				}
			} else if (mQuestionType == 2) {
				if (position == 0) {
					((HeaderViewHolder) holder).bind();
					return;
				} else if (position == 1) {
					((TextEntryViewHolder) holder).bind();
					return;
				} else {
					((FooterViewHolder) holder).bind();
				}
			} else if (mQuestionType == 3) {
				if (position == 0) {
					((HeaderViewHolder) holder).bind();
					return;
				} else if (position == 1) {
					((FileUploadViewHolder) holder).bind();
					return;
				} else {
					((FooterViewHolder) holder).bind();
				}
			}
		}

		@Override
		public int getItemCount() {
			if (mQuestionType == 1) {
				return (mAnswers.size() + 2);
			}
			else if (mQuestionType == 2 || mQuestionType == 3) {
				return 3;
			}
			return 0;
		}

		/**
		 * Swaps the list without notifying the RecyclerView, so the caller must trigger a rebind.
		 */
		void setAnswers(List<SurveyAnswer> answers) { mAnswers = answers; }

		@Override
		public int getItemViewType(int position) {
			if (mQuestionType == 1) {
				if (position == 0) {
					return RECYCLER_VIEW_TYPE_HEADER;
				}

				final int answerPosition = position - 1;
				if (answerPosition < mAnswers.size()) {
					return RECYCLER_VIEW_TYPE_TITLE;
				} else {
					return RECYCLER_VIEW_TYPE_FOOTER;
				}
			} else if (mQuestionType == 2) {
				if (position == 0) {
					return RECYCLER_VIEW_TYPE_HEADER;
				} else if (position == 1) {
					return RECYCLER_VIEW_TYPE_TEXT_ENTRY;
				} else {
					return RECYCLER_VIEW_TYPE_FOOTER;
				}
			} else if (mQuestionType == 3) {
				if (position == 0) {
					return RECYCLER_VIEW_TYPE_HEADER;
				} else if (position == 1) {
					return RECYCLER_VIEW_TYPE_FILE_UPLOAD;
				}
			}

			return RECYCLER_VIEW_TYPE_FOOTER;
		}
	}
}
