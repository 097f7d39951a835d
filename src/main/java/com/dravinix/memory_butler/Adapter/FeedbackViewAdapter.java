/*
 * Renders a feedback conversation in a RecyclerView, newest entry first, from a list handed in
 * through setData. Binding reads the entry at the mirrored index and uses Glide to load any
 * attached image and the sender's avatar. It turns the creation time into a short label relative
 * to today and turns a 【label】（target） marker in the text into a tappable link. setData caches the
 * stored user's avatar sources, and getItemCount reports zero until setData has run, so no row
 * binds before those fields are filled. Touches on a row are passed to an optional item listener
 * without consuming the event.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.ShowImageActivity;
import com.dravinix.memory_butler.Activity.toMarketActivity;
import com.dravinix.memory_butler.Beans.FeedBackBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.Listener.MyItemClickListener;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackViewAdapter extends RecyclerView.Adapter<FeedbackViewAdapter.ViewHolder> implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "FeedbackViewAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private List<FeedBackBean.DataBean> list;
    /**
     * Both date fields are overwritten on every bind and only compared within that bind. They hold
     * text in the "dd/MM/yyyy HH:mm:ss" layout.
     */
    String dateMessage;
    String dateToday;
    private UserBeanDao userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
    /**
     * The first row of the user table is read once, when the adapter is built. It decides which
     * messages count as the user's own and where their avatar comes from.
     */
    private UserBean userBean = userBeanDao.loadAll().get(0);
    private String user_name;
    private String avatar;
    private String head;
    private String user_email;

    public FeedbackViewAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

    }

    /**
     * The avatar sources are copied from the user row here rather than in the constructor. Binding
     * reads head and avatar, so this must run before rows appear; getItemCount keeps the list
     * empty until it has.
     */
    public void setData(List<FeedBackBean.DataBean> list) {
        this.list = list;
        user_name = userBean.getNickname();
        head = userBean.getLocal_image();
        avatar = userBean.getAvatar();
        user_email = userBean.getEmail();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.list_item_feedback, viewGroup, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        // Both listeners go on the row root. The touch listener is what reaches the external item
        // listener.
        view.setOnClickListener(this);
        view.setOnTouchListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Adapter positions are mirrored so the last list element shows first. With 3 entries,
        // position 0 reads index 2 and position 2 reads index 0.
        final FeedBackBean.DataBean dataBean = list.get(list.size() - 1 - position);
        if (dataBean.getImage() != null) {
            // An image name counts only when it is longer than five characters; a null or shorter
            // name hides the view. Both branches set visibility because recycled holders keep the
            // state of their last row.
            if (dataBean.getImage().length() > 5) {
                holder.feedBackImg.setVisibility(View.VISIBLE);
                Glide.with(holder.feedBackImg.getContext())
                        .load("http://files.app.example/" + dataBean.getImage())
                        .error(R.mipmap.user_image_portrait)
                        .into(holder.feedBackImg);
                holder.feedBackImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler captures this row's bean, so each recycled holder
                        // opens the image it currently shows.
                        checkImg(v.getContext(), dataBean.getImage());
                    }
                });
            } else {
                holder.feedBackImg.setVisibility(View.GONE);
            }
        } else {
            holder.feedBackImg.setVisibility(View.GONE);
        }

        // A message is the user's own when its sender equals the stored nickname. Own messages try
        // the local image first, then the remote avatar, then the bundled portrait; every other
        // sender gets the official feedback head.
        if (list.get(list.size() - 1 - position).getSender().equals(userBean.getNickname())) {
            if (!TextUtils.isEmpty(head)) {
                Glide.with(mContext)
                        .load(Uri.parse(head))
                        .error(R.mipmap.user_image_portrait)
                        .into(holder.avatar);
            } else if (!TextUtils.isEmpty(avatar)) {
                Glide.with(mContext)
                        .load(Uri.parse("http://files.app.example/" + avatar))
                        .error(R.mipmap.user_image_portrait)
                        .into(holder.avatar);
            } else {
                Glide.with(mContext)
                        .load(R.mipmap.user_image_portrait)
                        .error(R.mipmap.user_image_portrait)
                        .into(holder.avatar);
            }
        } else {
            Log.e(TAG, "onBindViewHolder: ");
            Glide.with(mContext)
                    .load(R.mipmap.feedback_official_head)
                    .error(R.mipmap.user_image_portrait)
                    .into(holder.avatar);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // created_at is in seconds and is scaled by 1000 into the milliseconds that Date expects.
        Date date = new Date(new Long(list.get(list.size() - 1 - position).getCreated_at()) * 1000);
        dateMessage = sdf.format(date);

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date data2 = new Date();
        dateToday = sdf2.format(data2);
        // In "dd/MM/yyyy HH:mm:ss", characters 0–2 are the day, 3–5 the month, 6–10 the year and
        // 11–16 the hours and minutes. A match on all three date parts prints the "today" string
        // plus substring(10, 16), a space followed by HH:mm.
        if (dateMessage.substring(6, 10).equals(dateToday.substring(6, 10))
                && dateMessage.substring(3, 5).equals(dateToday.substring(3, 5))
                && dateMessage.substring(0, 2).equals(dateToday.substring(0, 2))) {
            holder.time.setText(CommonUtil.getGlobalizationString(mContext, R.string.today) + dateMessage.substring(10, 16));
        } else if (dateMessage.substring(6, 10).equals(dateToday.substring(6, 10))) {
            // Same year but another day becomes "MM-dd HH:mm".
            holder.time.setText(dateMessage.substring(3, 5) + "-" + dateMessage.substring(0, 2) + " " + dateMessage.substring(11, 13) + ":" + dateMessage.substring(14, 16));
        } else {
            // Any other year drops the time and shows "yyyy-MM-dd".
            holder.time.setText(dateMessage.substring(6, 10) + "-" + dateMessage.substring(3, 5) + "-" + dateMessage.substring(0, 2));
        }

        // The type label shows only for a non-empty entity string.
        if (list.get(list.size() - 1 - position).getEntity().length() != 0) {
            holder.feedBackType.setVisibility(View.VISIBLE);
            holder.feedBackType.setText(list.get(list.size() - 1 - position).getEntity());
        } else {
            holder.feedBackType.setVisibility(View.GONE);
        }

        String content = list.get(list.size() - 1 - position).getContent();
        String reDefine = "【(.*?)】（(.*?)）";       //匹配【】与()并获取内容 创建正则

        Pattern p = Pattern.compile(reDefine);  //匹配内容
        Matcher m = p.matcher(content);
        String finalIntentHTML = "";
        String finalBeforeHTML = "";
        String beforeHTML = "";
        boolean boo = false;
        // Each match overwrites the captured groups, so only the last 【label】（target） pair in the
        // text becomes a link. boo records that at least one pair was found.
        while (m.find()) {
            Log.e(TAG, "onBindViewHolder: " + m.group(0));
            Log.e(TAG, "onBindViewHolder: " + m.group(1));
            Log.e(TAG, "onBindViewHolder: " + m.group(2));
            beforeHTML = m.group(0);
            finalBeforeHTML = m.group(1);
            finalIntentHTML = m.group(2);
            boo = true;
        }

        if (!boo) {
            holder.feedBackMessage.setText(content);
        } else {
            // Every occurrence of the whole matched marker is replaced by its bare label, so the
            // brackets and the target text are not displayed.
            String newFeedBackMessage = content.replace(beforeHTML, finalBeforeHTML);
            SpannableStringBuilder spannedWords = new SpannableStringBuilder(newFeedBackMessage);
            final String finalIntentHTML1 = finalIntentHTML;
            final ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.e(TAG, "onClick: ");
                    // A target whose first six characters contain "qq" goes to toMarketActivity
                    // with the raw target as the "Data" extra. Any other target is opened as a
                    // VIEW intent on the parsed URI.
                    if (finalIntentHTML1.substring(0, 6).contains("qq")) {
                        Intent intent = new Intent(mContext, toMarketActivity.class);
                        intent.putExtra("Data", finalIntentHTML1);
                        UiUtil.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(finalIntentHTML1);
                        intent.setData(content_url);
                        // The chooser is started only when some installed activity can handle the
                        // URI. Otherwise a toast reports that no browser is installed.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            Intent chooser = Intent.createChooser(intent, CommonUtil.getGlobalizationString(mContext, R.string.feed_select_browser));
                            UiUtil.startActivity(chooser);
                        } else {
                            Toast.makeText(mContext, CommonUtil.getGlobalizationString(mContext, R.string.feed_browser_installed), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn blue and underlined on top of the default link styling.
                    ds.setColor(android.graphics.Color.BLUE);
                    ds.setUnderlineText(true);
                }

            };

            // The span covers the first place the label text appears in the rewritten message.
            spannedWords.setSpan(clickableSpan, newFeedBackMessage.indexOf(finalBeforeHTML), newFeedBackMessage.indexOf(finalBeforeHTML) + finalBeforeHTML.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.feedBackMessage.setMovementMethod(LinkMovementMethod.getInstance());
            holder.feedBackMessage.setText(spannedWords);
        }
        // Making the text selectable replaces the TextView's movement method. The link movement
        // method is therefore set again afterwards; without it, taps on the clickable span would
        // do nothing.
        holder.feedBackMessage.setTextIsSelectable(true);   //文本可选择
        if (boo) {
            holder.feedBackMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    private void checkImg(Context context, String image) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        // An empty localImage together with a remote image name makes the viewer show the server
        // copy.
        intent.putExtra("localImage", "");
        intent.putExtra("image", image);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list means setData has not been called yet, and it is reported as zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        Log.e(TAG, "onClick: ");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView time;
        ImageView feedBackImg;
        TextView feedBackMessage;
        TextView feedBackType;
        LinearLayout feedBackRL;
        Context holderContext;

        public ViewHolder(View convertView, Context context) {
            super(convertView);
            holderContext = context;
            convertView.findViewById(R.id.rl_feedback_text);
            feedBackRL = (LinearLayout) convertView.findViewById(R.id.rl_feedback_text);
            avatar = (ImageView) convertView.findViewById(R.id.item_feedback_iv_image);
            time = (TextView) convertView.findViewById(R.id.feedback_time);
            feedBackImg = (ImageView) convertView.findViewById(R.id.feedback_img);
            feedBackMessage = (TextView) convertView.findViewById(R.id.feedback_message);
            feedBackType = (TextView) convertView.findViewById(R.id.feedbackType);

        }
    }

    //接口
    private MyItemClickListener myItemClickListener = null;

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(TAG, "onTouch: ");
        if (myItemClickListener != null) {
            // The view's id, not its adapter position, is passed as the second argument.
            myItemClickListener.onItemClick(v, v.getId());
        }
        // Returning false leaves the touch unconsumed, so the row's normal click handling still
        // runs.
        return false;
    }
}
