package com.talvatro.application.activity.my_club.my_messages;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.google.inject.Inject;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.obtaza.utility.Utility;
import com.talvatro.R;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.my_club.my_messages.details.MyMessageDetailsActivity;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.MyMessage;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.inject.InjectView;

public class MyMessagesFragment extends AbstractFragment {

	public static final String TAG = "menu_mymessages";

	@InjectView(R.id.fragment_my_messages_listview)
	private ListView mListView;
	@InjectView(R.id.fragment_my_messages_textview_empty)
	private TextView mTextViewNoMessage;
	@Inject
	private PlayerService mPlayerService;
	@Inject
	private SharePreferences mSharePreferences;

	private MyMessagesAdapter mAdapter;

	private final ContextualUndoAdapter.DeleteItemCallback deleteItemCallback = new ContextualUndoAdapter.DeleteItemCallback() {
		@Override
		public void deleteItem(int position) {
			removeMessageApi(mAdapter.getItemId(position));
		}
	};

	private final SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			search(query);
			Utility.hideKeyboard(getActivity(), mListView);
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			search(newText);
			return false;
		}
	};

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("MY_MESSAGE_EXTRA_KEY", (MyMessage) parent.getAdapter().getItem(position));
			pushActivity(MyMessageDetailsActivity.class, bundle);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_messages, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		getMessages();
		super.onResume();
	}

	private void getMessages() {
		mPlayerService.getMyMessages(new RequestHandler<MyMessage[]>(getActivity()) {
			@Override
			public void onSuccess(MyMessage[] returnObject) {
				try {
					MyMessage[] messages = returnObject;
					List<MyMessage> mMessages = new ArrayList<MyMessage>(Arrays.asList(messages));
					if (!isAdapterValid()) {
						mAdapter = new MyMessagesAdapter(getActivity(), mMessages);
					}
					else {
						mAdapter.refresh(mMessages);
					}

					setContextualUndoWithTimedDeleteAndCountDownAdapter();
					mListView.setOnItemClickListener(onItemClickListener);

					mTextViewNoMessage.setVisibility(messages.length == 0 ? View.VISIBLE : View.GONE);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception exception) {
				if (exception instanceof ParseError && isAdapterValid())
					mAdapter.refresh(new ArrayList<MyMessage>());
			}
		}, mSharePreferences.getString("KEY_AMAZON_SNS_REGISTRATION_ID"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.my_messages_menu, menu);
		configureSearchView(menu);
	}

	private void configureSearchView(Menu menu) {
		MenuItem searchItem = menu.findItem(R.id.search_messages);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		try {
			// Gets the search plate view in the search action bar
			int searchPlateId = searchView.getContext().getResources()
					.getIdentifier("android:id/search_plate", null, null);
			searchView.findViewById(searchPlateId).setBackgroundResource(R.drawable.search_view);

			// Gets the search text view for the search action bar
			int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);

			// Change search text colors
			EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
			searchEditText.setTextColor(Color.WHITE);
			searchEditText.setHintTextColor(Color.WHITE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		searchView.setOnQueryTextListener(onQueryTextListener);
	}

	private void removeMessageApi(final long messageId) {
		mPlayerService.removeMyMessages(messageId, new RequestHandler<MessageOperationResult>(getActivity()) {
			@Override
			public void onSuccess(MessageOperationResult returnObject) {
				mAdapter.remove(messageId);
				if (returnObject != null && returnObject.body != null)
					Toast.makeText(getActivity(), returnObject.body, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void search(String query) {
		if (isAdapterValid())
			mAdapter.getFilter().filter(query);
	}

	private void setContextualUndoWithTimedDeleteAndCountDownAdapter() {
		ContextualUndoAdapter adapter = new ContextualUndoAdapter(
				mAdapter, R.layout.container_undo_row,
				R.id.container_undo_row_button, 5000,
				R.id.container_undo_row_textview_title,
				deleteItemCallback,
				new MyFormatCountDownCallback(getActivity())
				);

		adapter.setAbsListView(mListView);
		mListView.setAdapter(adapter);
	}

	private boolean isAdapterValid() {
		return mAdapter != null;
	}
}
