/*
 * Draws a review schedule as a snake-shaped track of numbered circles, six per row. Rows run
 * alternately left to right and right to left, and half-circle arcs join the row ends. setScore
 * supplies the day values and the current stage, and initData turns the value count and the view
 * width into scorePoints and allPeriod, which onMeasure and the drawing helpers read. onDraw picks
 * one of three looks from nowPeriod: all gray when 0, all green when -1, and otherwise a gray
 * track with a green part covering the stages reached. Point positions depend on the width, so
 * they are only meaningful once onSizeChanged has run; setScore recomputes them from the width
 * last seen.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravinix.memory_butler.R;

import java.util.ArrayList;
import java.util.List;

public class MemoryPanel extends View {

    private static final String TAG = "MemoryPanel";


    /**
     * Used as dp for brokenPaint, which init converts, but set unconverted as the pixel stroke
     * width of straightPaint.
     */
    private float brokenLineWith = 0.5f;//折线的宽度
    private int brokenLineColor = 0xff80c269;//默认折线壮态颜色
    private int straightLineColor = 0xffe2e2e2;//直线颜色
    /**
     * Field initializers like this run right after the View super constructor, so getResources and
     * dipToPx already have a context; they also run before initConfig and init.
     */
    private int numberTextColor = getResources().getColor(R.color.popupNumberText);//数字文字颜色
    /**
     * brokenPaint and brokenPath are shared by track segments, arcs and check marks, so each
     * helper sets the color and width again before it strokes.
     */
    private Paint brokenPaint, straightPaint;
    private Path brokenPath;

    //classification
    private final static int FIRST = 1;
    /**
     * These codes tell drawLineWhole how to trim a row: FIRST is row one when more rows follow,
     * SINGLE a middle row drawn left to right, DOUBLE a row drawn right to left, LAST_SINGLE and
     * LAST_DOUBLE a final row in each direction, and FIRST_ONLY a lone row. drawCurveLine also
     * passes the values 2 and 3 as literals to drawCurve, meaning an arc at the right or the left
     * end of a row.
     */
    private final static int SINGLE = 2;
    private final static int DOUBLE = 3;
    private final static int LAST_SINGLE = 4;
    private final static int LAST_DOUBLE = 5;
    private final static int FIRST_ONLY = 6;

    private int textNormalColor = 0xff7e7e7e;

    private float viewWith;
    private float viewHeight;

    /**
     * One entry per point: its length sets how many points initData places, and entry i + 1 labels
     * point i, so score[0] is never printed; these defaults stay until setScore replaces them.
     */
    private int[] score = new int[]{660, 663, 669, 678, 682, 689, 555, 888};
    /**
     * Pixel centers in drawing order, rebuilt by initData; index i is stage i + 1.
     */
    private List<Point> scorePoints = new ArrayList<>();

    private Paint textPaintBlack,textPaintWhite,textPaintGray,numberPaintWhite;

    private int textSize = dipToPx(10);//TextView的字体大小

    private int smallCircleRadius = dipToPx(6.5f);//点的小圆的半径
    private int bigCircleRadius = dipToPx(8.5f);//点的（大）圆的半径
    /**
     * Stroke width in pixels for track segments and arcs.
     */
    private int lineWidth = dipToPx(4.3f);
    /**
     * Gap below a circle before its day label; the label sits two big radii plus this below the
     * center.
     */
    private int pointTextSpace = dipToPx(6);

    private int colorGreen = getResources().getColor(R.color.popupMemoryBackgroung);
    private int colorGray = getResources().getColor(R.color.popupMemoryNumberBackgroung);
    private int colorWhite = getResources().getColor(R.color.popupMemoryLine);
    private int colorBlack = getResources().getColor(R.color.popupMemoryText);

    /**
     * Any value other than 0 and -1 counts stages reached: points with an index below it are drawn
     * filled green, the rest as gray rings.
     */
    private int nowPeriod;//当前复习阶段，如果为0，表示还没开始复习；如果为-1，表示已经全部完成；
    /**
     * Point count from the latest initData; onMeasure, onDraw and the line and arc helpers branch
     * on it in bands of six.
     */
    private int allPeriod;
    /**
     * Horizontal gap between neighbouring points in a row: 0.7 of the width split into five gaps.
     * Segment and arc ends shift by fractions of it.
     */
    private int pointSpace;//每个点之间的间距

    /**
     * Each constructor reads attributes and then builds the paints; colors and pixel sizes are
     * already set by the field initializers.
     */
    public MemoryPanel(Context context) {
        super(context);
        initConfig(context, null);
        init();
    }

    public MemoryPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig(context, attrs);
        init();
    }

    public MemoryPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(context, attrs);
        init();
    }

    private void initConfig(Context context, AttributeSet attrs) {
        // Reads the color at index 2 of the ScoreTrend attribute array and keeps the current value
        // when that attribute is absent; recycle hands the array back after the read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScoreTrend);
        brokenLineColor = typedArray.getColor(2, brokenLineColor);
        typedArray.recycle();
    }


    private void init() {
        //画直线和折线
        brokenPath = new Path();
        // Round caps and a 0.5dp width are set here, but drawLineWhole, drawCurveLine and
        // drawPointTextImage each set their own width before drawing.
        brokenPaint = new Paint();
        brokenPaint.setAntiAlias(true);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(dipToPx(brokenLineWith));
        brokenPaint.setStrokeCap(Paint.Cap.ROUND);

        straightPaint = new Paint();
        straightPaint.setAntiAlias(true);
        straightPaint.setStyle(Paint.Style.STROKE);
        straightPaint.setStrokeWidth(brokenLineWith);
        straightPaint.setColor(straightLineColor);
        straightPaint.setStrokeCap(Paint.Cap.ROUND);

        //画文字
        textPaintBlack = new Paint();
        // All four text paints center text on the x passed to drawText, so callers pass a point's
        // x directly; the paints differ only in color.
        textPaintBlack.setAntiAlias(true);
        textPaintBlack.setTextAlign(Paint.Align.CENTER);
        textPaintBlack.setStyle(Paint.Style.FILL);
        textPaintBlack.setColor(colorBlack);
        textPaintBlack.setTextSize(textSize);

        textPaintWhite = new Paint();
        textPaintWhite.setAntiAlias(true);
        textPaintWhite.setTextAlign(Paint.Align.CENTER);
        textPaintWhite.setStyle(Paint.Style.FILL);
        textPaintWhite.setColor(0xffffffff);
        textPaintWhite.setTextSize(textSize);

        // Takes numberTextColor from resources; it draws stage numbers inside unreached rings and
        // inside the green circles of the all-done look.
        numberPaintWhite = new Paint();
        numberPaintWhite.setAntiAlias(true);
        numberPaintWhite.setTextAlign(Paint.Align.CENTER);
        numberPaintWhite.setStyle(Paint.Style.FILL);
        numberPaintWhite.setColor(numberTextColor);
        numberPaintWhite.setTextSize(textSize);

        // Gray numbers for the not-started look, drawn over the white inner circle.
        textPaintGray = new Paint();
        textPaintGray.setAntiAlias(true);
        textPaintGray.setTextAlign(Paint.Align.CENTER);
        textPaintGray.setStyle(Paint.Style.FILL);
        textPaintGray.setColor(colorGray);
        textPaintGray.setTextSize(textSize);

    }

    /**
     * Rebuilds scorePoints from score.length and viewWith, placing six points per row with rows
     * 60dp apart and the first row 20dp from the top. Odd rows go left to right and even rows go
     * right to left. It is called from onSizeChanged and setScore, and it finishes by setting
     * allPeriod.
     */
    private void initData() {
        float temp_y = dipToPx(20);//曲线上下留的边
        scorePoints.clear();
//计算各点坐标
        for (int i = 0; i < score.length; i++) {
            Point point = new Point();
            // Same value on every pass: a 1000px width gives 1000 * 0.7 / 5 = 140px.
            pointSpace = (int) (viewWith * 0.7 / 5);

            // The left margin is 42dp when allPeriod is above 12, and three big-circle radii
            // otherwise.
            if (allPeriod > 12) {

                // ceil((i + 1) / 6.0) is the 1-based row number. Odd rows place slot i % 6 from
                // the left, and even rows mirror it as 5 - i % 6. Example with width 1000 and i =
                // 7: row 2, slot 1 mirrored to 4, so x = 1000 * 0.7 * 4 / 5 = 560 plus the margin.
                if (Math.ceil((i + 1) / 6.0) % 2 == 1) {
                    point.x = (int) (viewWith * 0.7 * ((float) (i % 6) / 5) + dipToPx(42));

                } else {
                    point.x = (int) (viewWith * 0.7 * ((float) (5 - i % 6) / 5) + dipToPx(42));
                }

            } else {

                if (Math.ceil((i + 1) / 6.0) % 2 == 1) {
                    point.x = (int) (viewWith * 0.7 * ((float) (i % 6) / 5) + bigCircleRadius * 3);
                } else {
                    point.x = (int) (viewWith * 0.7 * ((float)(5 - i % 6) / 5) + bigCircleRadius * 3);
                }
            }

            // Only indices 0 to 29 get a row; any later point keeps y = 0 from the new Point.
            if (i < 6) {
                point.y = (int) (temp_y);
            } else if (i>=6 && i < 12) {
                point.y = (int) (temp_y + dipToPx(60));
            }else if (i>=12 && i < 18) {
                point.y = (int) (temp_y + dipToPx(120));
            }else if (i>=18 && i < 24) {
                point.y = (int) (temp_y + dipToPx(180));
            }else if (i>=24 && i < 30) {
                point.y = (int) (temp_y + dipToPx(240));
            }

            scorePoints.add(point);
        }
        // Equals score.length, since the loop adds one point per entry.
        allPeriod = scorePoints.size();

    }


    /**
     * A width change moves every point, so positions are recomputed from the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWith = w;
        viewHeight = h;
        initData();
    }

    /**
     * Keeps the offered width. Unless the height is exact, it reserves one 60dp band per started
     * row plus 20dp. allPeriod is 0 until initData has run, which gives just 20dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);//宽的测量模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);//宽的测量大小
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);//高的测量模式
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);//高的测量大小

        if (heightMode != MeasureSpec.EXACTLY) {//不是布局文件中确切的高，就根据比例自适应高的大小
            // For 8 points: ceil(8 / 6) = 2 rows, so 2 * 60dp + 20dp = 140dp.
            heightSize = (int)Math.ceil((float) allPeriod / 6 / 1) * dipToPx(60) + dipToPx(20);
        }


        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn before circles so the circles cover the segment ends.
        if (nowPeriod == 0){
            drawBrokenLine(canvas, colorGray);//画灰色折线
            drawPointGray(canvas);
        }else if (nowPeriod == -1){
            drawBrokenLine(canvas, colorGreen);//画绿色折线
            drawPointGreen(canvas);//画点
        }else {
            // In progress: the whole gray track, then green over the reached part, then circles
            // colored by comparing each index with nowPeriod.
            drawBrokenLine(canvas, colorGray);//画灰色折线
            drawBrokenLineLearned(canvas);//画折线
            drawPoint(canvas);//画点
        }

        // Arcs need a second row, and drawCurveLine reads point index 6, so they are drawn only
        // with more than six points.
        if (allPeriod > 6){
            drawCurveLine(canvas);//画曲线
        }

    }


    /**
     * 画整条折线
     *
     * @param canvas
     */
    private void drawBrokenLine(Canvas canvas, int colorNormal) {

        // Splits the track into rows of six (indices 0-5, 6-11 and so on) and gives each row the
        // style for its place and direction; the last row ends at allPeriod - 1. With 8 points,
        // 0-5 is drawn as FIRST and 6-7 as LAST_DOUBLE. Counts above 30 match no branch, so no
        // track is drawn.
        if (allPeriod <= 6){
            drawLineWhole(canvas, 0, allPeriod - 1, colorNormal, FIRST_ONLY);//第一排折线，已复习的段
        }else if (allPeriod > 6 && allPeriod <= 12){
            drawLineWhole(canvas, 0, 5, colorNormal, FIRST);//纯灰色第一次，已复习的段
            drawLineWhole(canvas, 6, allPeriod - 1, colorNormal, LAST_DOUBLE);//第二排，未复习的段
        }else if (allPeriod > 12 && allPeriod <= 18){
            drawLineWhole(canvas, 0, 5, colorNormal, FIRST);//第一排，已复习的段
            drawLineWhole(canvas, 6, 11, colorNormal, DOUBLE);//第二排，已复习的段
            drawLineWhole(canvas, 12, allPeriod - 1, colorNormal, LAST_SINGLE);//第三排
        }else if (allPeriod > 18 && allPeriod <= 24){
            drawLineWhole(canvas, 0, 5, colorNormal, FIRST);//第一排，已复习的段
            drawLineWhole(canvas, 6, 11, colorNormal, DOUBLE);//第二排，已复习的段
            drawLineWhole(canvas, 12, 17, colorNormal, SINGLE);//第三排，已复习的段
            drawLineWhole(canvas, 18, allPeriod - 1, colorNormal, LAST_DOUBLE);//第四排，已复习的段
        }else if (allPeriod > 24 && allPeriod <= 30){
            drawLineWhole(canvas, 0, 5, colorNormal, FIRST);//第一排，已复习的段
            drawLineWhole(canvas, 6, 11, colorNormal, DOUBLE);//第二排，已复习的段
            drawLineWhole(canvas, 12, 17, colorNormal, SINGLE);//第三排，已复习的段
            drawLineWhole(canvas, 18, 23, colorNormal, DOUBLE);//第四排，已复习的段
            drawLineWhole(canvas, 24, allPeriod - 1, colorNormal, LAST_SINGLE);//第五排
        }

    }

    /**
     * 画绿色（已学习）的折线
     *
     * @param canvas
     */
    private void drawBrokenLineLearned(Canvas canvas) {

        // Same row split as drawBrokenLine but cut at nowPeriod, so green covers points 0 to
        // nowPeriod - 1. Example nowPeriod 8 of 10: 0-5 as FIRST, then 6-7 as LAST_DOUBLE, which
        // drawLineWholeLearned extends half a gap past point 7 toward point 8.
        if (nowPeriod <= 6){
            drawLineWholeLearned(canvas, 0, nowPeriod - 1, colorGreen, FIRST_ONLY);//第一排折线，已复习的段
        }else if (nowPeriod > 6 && nowPeriod <= 12){
            drawLineWholeLearned(canvas, 0, 5, colorGreen, FIRST);//纯灰色第一次，已复习的段
            drawLineWholeLearned(canvas, 6, nowPeriod - 1, colorGreen, LAST_DOUBLE);//第二排，已复习的段
        }else if (nowPeriod > 12 && nowPeriod <= 18){
            drawLineWholeLearned(canvas, 0, 5, colorGreen, FIRST);//第一排，已复习的段
            drawLineWholeLearned(canvas, 6, 11, colorGreen, DOUBLE);//第二排，已复习的段
            drawLineWholeLearned(canvas, 12, nowPeriod - 1, colorGreen, LAST_SINGLE);//第三排
        }else if (nowPeriod > 18 && nowPeriod <= 24){
            drawLineWholeLearned(canvas, 0, 5, colorGreen, FIRST);//第一排，已复习的段
            drawLineWholeLearned(canvas, 6, 11, colorGreen, DOUBLE);//第二排，已复习的段
            drawLineWholeLearned(canvas, 12, 17, colorGreen, SINGLE);//第三排，已复习的段
            drawLineWholeLearned(canvas, 18, nowPeriod - 1, colorGreen, LAST_DOUBLE);//第四排
        }else if (nowPeriod > 24 && nowPeriod <= 30){
            drawLineWholeLearned(canvas, 0, 5, colorGreen, FIRST);//第一排，已复习的段
            drawLineWholeLearned(canvas, 6, 11, colorGreen, DOUBLE);//第二排，已复习的段
            drawLineWholeLearned(canvas, 12, 17, colorGreen, SINGLE);//第三排，已复习的段
            drawLineWholeLearned(canvas, 18, 23, colorGreen, DOUBLE);//第四排，已复习的段
            drawLineWholeLearned(canvas, 24, nowPeriod - 1, colorGreen, LAST_SINGLE);//第五排
        }

    }

    /**
     * 灰色点
     * @param canvas
     */
    private void drawPointGray(Canvas canvas) {

        // Not-started look: every point is a gray ring with a gray number, and the last point gets
        // a gray check mark instead of a number and day label.
        brokenPaint.setStrokeWidth(dipToPx(1));

        //画点
        for (int i = 0; i < scorePoints.size(); i++) {
            Paint cirPaint = new Paint();
            cirPaint.setAntiAlias(true);
            cirPaint.setColor(colorGray);
            cirPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(scorePoints.get(i).x, scorePoints.get(i).y, bigCircleRadius, cirPaint);


            Paint cirPaint1 = new Paint();
            cirPaint1.setAntiAlias(true);
            cirPaint1.setColor(colorWhite);
            cirPaint1.setStyle(Paint.Style.FILL);
            // The smaller white circle over the gray one leaves a gray ring about bigCircleRadius
            // - smallCircleRadius wide.
            canvas.drawCircle(scorePoints.get(i).x, scorePoints.get(i).y, smallCircleRadius, cirPaint1);
            if (i == scorePoints.size() - 1) {
                drawPointTextImage(canvas, scorePoints.get(scorePoints.size() - 1).x, scorePoints.get(scorePoints.size() - 1).y, colorGray);
            } else {
                // Day label is score[i + 1] with the 天 suffix; the stage number i + 1 is drawn 3dp
                // below the center so it sits roughly centered in the circle.
                canvas.drawText(String.valueOf(score[i + 1]) + "天", scorePoints.get(i).x, scorePoints.get(i).y + bigCircleRadius * 2 + pointTextSpace, textPaintBlack);
                canvas.drawText(String.valueOf(i+1), scorePoints.get(i).x, scorePoints.get(i).y + dipToPx(3), textPaintGray);
            }
        }

    }


    /**
     * 绿色点
     * @param canvas
     */
    private void drawPointGreen(Canvas canvas) {

        // All-done look: every point is a filled green circle with its number in numberPaintWhite,
        // and the last point gets a white check mark.
        brokenPaint.setStrokeWidth(dipToPx(1));

        //画点
        for (int i = 0; i < scorePoints.size(); i++) {
            Paint cirPaint = new Paint();
            cirPaint.setAntiAlias(true);
            cirPaint.setColor(colorGreen);
            cirPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(scorePoints.get(i).x, scorePoints.get(i).y, bigCircleRadius, cirPaint);

            if (i == scorePoints.size() - 1) {
                drawPointTextImage(canvas, scorePoints.get(scorePoints.size() - 1).x, scorePoints.get(scorePoints.size() - 1).y, colorWhite);
            } else {
                canvas.drawText(String.valueOf(score[i + 1]) + "天", scorePoints.get(i).x, scorePoints.get(i).y + bigCircleRadius * 2 + pointTextSpace, textPaintBlack);
                canvas.drawText(String.valueOf(i+1), scorePoints.get(i).x, scorePoints.get(i).y + dipToPx(3), numberPaintWhite);
            }
        }

    }

    /**
     * 画折线
     *
     * @param canvas
     * @param colorNormal
     */
    private void drawLineWhole(Canvas canvas, int startPositoon, int endPositoon, int colorNormal, int first) {

        // Strokes one straight row segment from startPositoon to endPositoon. Each end that meets
        // an arc is pushed 0.1 pointSpace past its point, away from the row, and ends with no arc
        // stay on the point. Example with pointSpace 140: a FIRST row ends 14px right of point 5,
        // and a DOUBLE row starts 14px right of its rightmost point.
        brokenPath.reset();
        brokenPaint.setColor(colorNormal);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(lineWidth);

        // A code outside the six leaves the reset path empty, so nothing is drawn.
        switch (first) {
            case FIRST://第一次复习的样式的折线段
                brokenPath.moveTo(scorePoints.get(startPositoon).x, scorePoints.get(startPositoon).y);
                brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x + pointSpace * 0.1), scorePoints.get(endPositoon).y);
                break;
            case SINGLE://中间重复复习的一个阶段
                brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x - pointSpace * 0.1), scorePoints.get(startPositoon).y);
                brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x + pointSpace * 0.1), scorePoints.get(endPositoon).y);
                break;
            case DOUBLE://中间重复复习的一个阶段
                brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x + pointSpace * 0.1), scorePoints.get(startPositoon).y);
                brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x - pointSpace * 0.1), scorePoints.get(endPositoon).y);
                break;
            case LAST_SINGLE://最后一个单独一段的样式
                brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x - pointSpace * 0.1), scorePoints.get(startPositoon).y);
                brokenPath.lineTo(scorePoints.get(endPositoon).x, scorePoints.get(endPositoon).y);
                break;
            case LAST_DOUBLE://最后一个连接到下一排一段的样式
                brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x + pointSpace * 0.1), scorePoints.get(startPositoon).y);
                brokenPath.lineTo(scorePoints.get(endPositoon).x, scorePoints.get(endPositoon).y);
                break;
            case FIRST_ONLY://只有第一排一段的样式
                brokenPath.moveTo(scorePoints.get(startPositoon).x, scorePoints.get(startPositoon).y);
                brokenPath.lineTo(scorePoints.get(endPositoon).x, scorePoints.get(endPositoon).y);
                break;
            default:
                break;
        }

        // The path was reset above, so each call draws only its own segment.
        canvas.drawPath(brokenPath, brokenPaint);
    }

    /**
     * 画折线
     *
     * @param canvas
     * @param colorNormal
     */
    private void drawLineWholeLearned(Canvas canvas, int startPositoon, int endPositoon, int colorNormal, int first) {

        // Same geometry as drawLineWhole for the green overlay, except for the final segment.
        // Unless nowPeriod equals allPeriod, that segment reaches past point nowPeriod - 1 toward
        // the next, unreached point.
        brokenPath.reset();
        brokenPaint.setColor(colorNormal);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(lineWidth);

        switch (first) {
            case FIRST://第一次复习的样式的折线段
                brokenPath.moveTo(scorePoints.get(startPositoon).x, scorePoints.get(startPositoon).y);
                brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x + pointSpace * 0.1), scorePoints.get(endPositoon).y);
                break;
            case SINGLE://中间重复复习的一个阶段
                brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x - pointSpace * 0.1), scorePoints.get(startPositoon).y);
                brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x + pointSpace * 0.1), scorePoints.get(endPositoon).y);
                break;
            case DOUBLE://中间重复复习的一个阶段
                brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x + pointSpace * 0.1), scorePoints.get(startPositoon).y);
                brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x - pointSpace * 0.1), scorePoints.get(endPositoon).y);
                break;
            case LAST_SINGLE://最后一个单独一段的样式

                //判断是否为最后一个阶段，如果是最后一个阶段，原样输出即可
                if (nowPeriod == allPeriod) {
                    brokenPath.moveTo((float) (scorePoints.get(startPositoon).x - pointSpace * 0.1), scorePoints.get(startPositoon).y);
                    brokenPath.lineTo(scorePoints.get(endPositoon).x, scorePoints.get(endPositoon).y);
                } else {
                    brokenPath.moveTo((float) (scorePoints.get(startPositoon).x - pointSpace * 0.1), scorePoints.get(startPositoon).y);
                    // Left-to-right row: the green runs half a gap past the point, 70px when
                    // pointSpace is 140.
                    brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x + pointSpace * 0.5), scorePoints.get(endPositoon).y);
                }

                break;
            case LAST_DOUBLE://最后一个连接到下一排一段的样式

                //判断是否为最后一个阶段，如果是最后一个阶段，原样输出即可
                if (nowPeriod == allPeriod) {
                    brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x + pointSpace * 0.1), scorePoints.get(startPositoon).y);
                    brokenPath.lineTo(scorePoints.get(endPositoon).x, scorePoints.get(endPositoon).y);
                } else {
                    brokenPath.moveTo( (float) (scorePoints.get(startPositoon).x + pointSpace * 0.1), scorePoints.get(startPositoon).y);
                    // Right-to-left row, so the next point lies to the left and the half-gap
                    // extension is subtracted.
                    brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x - pointSpace * 0.5), scorePoints.get(endPositoon).y);
                }
                break;
            case FIRST_ONLY://只有第一排一段的样式
                // A single row in progress extends only 0.1 gap past its end point; when every
                // stage is reached, it stops on the point.
                if (nowPeriod == allPeriod) {
                    brokenPath.moveTo(scorePoints.get(startPositoon).x, scorePoints.get(startPositoon).y);
                    brokenPath.lineTo(scorePoints.get(endPositoon).x, scorePoints.get(endPositoon).y);
                } else {
                    brokenPath.moveTo(scorePoints.get(startPositoon).x, scorePoints.get(startPositoon).y);
                    brokenPath.lineTo( (float) (scorePoints.get(endPositoon).x + pointSpace * 0.1), scorePoints.get(endPositoon).y);
                }

                break;
            default:
                break;
        }

        canvas.drawPath(brokenPath, brokenPaint);
    }

    /**
     * 画点
     *
     * @param canvas
     */
    protected void drawPoint(Canvas canvas) {

        // Colors each point by its index against nowPeriod: an index below nowPeriod is reached
        // and gets a filled green circle with white text, and any other index gets a gray ring
        // with numberPaintWhite text. Example nowPeriod 3: stages 1-3 green, stage 4 onward as
        // rings.
        brokenPaint.setStrokeWidth(dipToPx(1));

        //画点
        for (int i = 0; i < scorePoints.size(); i++) {

            // The last point shows a check mark instead of a number and label: gray when
            // unreached, white when reached.
            if (i == scorePoints.size() - 1) {
                drawPointTextBackground(canvas, scorePoints.get(i).x, scorePoints.get(i).y, nowPeriod, i);
                if (i >= nowPeriod && nowPeriod != 0) {
                    drawPointTextImage(canvas, scorePoints.get(scorePoints.size() - 1).x, scorePoints.get(scorePoints.size() - 1).y, colorGray);

                } else {
                    drawPointTextImage(canvas, scorePoints.get(scorePoints.size() - 1).x, scorePoints.get(scorePoints.size() - 1).y, colorWhite);
                }
            } else {
                drawPointTextBackground(canvas, scorePoints.get(i).x, scorePoints.get(i).y, nowPeriod, i);

                // Only points before the last get a day label, so score[i + 1] stays within score.
                canvas.drawText(String.valueOf(score[i + 1]) + "天", scorePoints.get(i).x, scorePoints.get(i).y + bigCircleRadius * 2 + pointTextSpace, textPaintBlack);
                if (i >= nowPeriod && nowPeriod != 0) {
                    canvas.drawText(String.valueOf(i+1), scorePoints.get(i).x, scorePoints.get(i).y + dipToPx(3), numberPaintWhite);

                } else {
                    canvas.drawText(String.valueOf(i+1), scorePoints.get(i).x, scorePoints.get(i).y + dipToPx(3), textPaintWhite);
                }

            }

        }

    }

    /**
     * 画曲线
     * @param canvas
     */
    private void drawCurveLine(Canvas canvas) {
        // reset drops every earlier setting on the shared brokenPaint, so anti-aliasing, style and
        // width are set again here; drawCurve sets only the color.
        brokenPaint.reset();
        brokenPaint.setAntiAlias(true);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(lineWidth);

        // The arc diameter is the row gap, the y distance from point 5 to point 6 (60dp).
        int arcDiameterY = scorePoints.get(6).y - scorePoints.get(5).y;

        // curveNum is the index of the first point of the next row, so each arc hangs from point
        // curveNum - 1. Rows that end on the right (rows one and three) get code 2, and rows that
        // end on the left get code 3.
        if (allPeriod > 6 && allPeriod <= 12) {
            drawCurve(canvas, arcDiameterY, 6, 2);
        }
        if (allPeriod > 12 && allPeriod <= 18){
            drawCurve(canvas, arcDiameterY, 6, 2);
            drawCurve(canvas, arcDiameterY, 12, 3);
        }
        if (allPeriod > 18 && allPeriod <= 24){
            drawCurve(canvas, arcDiameterY, 6, 2);
            drawCurve(canvas, arcDiameterY, 12, 3);
            drawCurve(canvas, arcDiameterY, 18, 2);
        }
        if (allPeriod > 24 && allPeriod <= 30){
            drawCurve(canvas, arcDiameterY, 6, 2);
            drawCurve(canvas, arcDiameterY, 12, 3);
            drawCurve(canvas, arcDiameterY, 18, 2);
            drawCurve(canvas, arcDiameterY, 24, 3);
        }

    }


    /**
     * 画曲线
     * @param canvas
     * @param arcDiameterY
     * @param curveNum
     * @param drawType
     */
    private void drawCurve(Canvas canvas, int arcDiameterY, int curveNum, int drawType) {

        // The arc's bounding square has side arcDiameterY. Its top is at the y of point curveNum -
        // 1 and its center is 0.18 pointSpace outside that point, so the arc's top meets this row
        // and its bottom meets the next row. Canvas angles run clockwise from the right, with 90
        // at the bottom and -90 at the top.
        switch (drawType) {
            case SINGLE:

                RectF rectF1 = null;
                int arcOffset1 = (int) (scorePoints.get(curveNum - 1).x + pointSpace * 0.18);
                int arcOffset2 = scorePoints.get(curveNum - 1).y;
                // The last point of this row is the current stage: the upper quarter (0 to -90)
                // turns green and the lower quarter (90 back to 0) stays gray, so the color
                // changes at the arc's middle.
                if (nowPeriod == curveNum) {
                    brokenPaint.setColor(colorGray);
                    rectF1 = new RectF(arcOffset1 - arcDiameterY/2, arcOffset2 + arcDiameterY/2 - arcDiameterY/2,
                            arcOffset1 + arcDiameterY/2, arcOffset2 + arcDiameterY/2 + arcDiameterY/2);
                    canvas.drawArc(rectF1, 90, -90, false, brokenPaint);
                    brokenPaint.setColor(colorGreen);

                    canvas.drawArc(rectF1, 0, -90, false, brokenPaint);

                } else {
                    // Past this arc, or all done (-1), the whole right half is green from top to
                    // bottom. Otherwise, including nowPeriod 0, the same half is gray.
                    if (nowPeriod > curveNum || nowPeriod == -1) {
                        brokenPaint.setColor(colorGreen);
                        rectF1 = new RectF(arcOffset1 - arcDiameterY/2, arcOffset2 + arcDiameterY/2 - arcDiameterY/2,
                                arcOffset1 + arcDiameterY/2, arcOffset2 + arcDiameterY/2 + arcDiameterY/2);
                        canvas.drawArc(rectF1, -90, 180, false, brokenPaint);
                    } else {
                        brokenPaint.setColor(colorGray);
                        rectF1 = new RectF(arcOffset1 - arcDiameterY/2, arcOffset2 + arcDiameterY/2 - arcDiameterY/2,
                                arcOffset1 + arcDiameterY/2, arcOffset2 + arcDiameterY/2 + arcDiameterY/2);
                        canvas.drawArc(rectF1, 90, -180, false, brokenPaint);

                    }
                }



                break;
            case DOUBLE:
                RectF rectF2 = null;
                // Left-side arc, centered 0.18 pointSpace left of point curveNum - 1, which is the
                // leftmost point of a right-to-left row.
                int arcOffset3 = (int) (scorePoints.get(curveNum - 1).x - pointSpace * 0.18);
                int arcOffset4 = scorePoints.get(curveNum - 1).y;
                // Current stage at this arc: the upper-left quarter (180 to 270) is green and the
                // lower-left quarter (90 to 180) is gray.
                if (nowPeriod == curveNum) {
                    brokenPaint.setColor(colorGreen);
                    rectF2 = new RectF(arcOffset3 - arcDiameterY/2, arcOffset4 + arcDiameterY/2 - arcDiameterY/2,
                            arcOffset3 + arcDiameterY/2, arcOffset4 + arcDiameterY/2 + arcDiameterY/2);
                    canvas.drawArc(rectF2, 180, 90, false, brokenPaint);
                    brokenPaint.setColor(colorGray);

                    canvas.drawArc(rectF2, 90, 90, false, brokenPaint);

                } else {
                    // Not yet past this arc, including nowPeriod 0, gives a gray left half from
                    // bottom through left to top; past it or -1 gives the same half in green.
                    if (nowPeriod <= curveNum && nowPeriod != -1) {
                        brokenPaint.setColor(colorGray);
                        rectF2= new RectF(arcOffset3 - arcDiameterY/2, arcOffset4 + arcDiameterY/2 - arcDiameterY/2,
                                arcOffset3 + arcDiameterY/2, arcOffset4 + arcDiameterY/2 + arcDiameterY/2);
                        canvas.drawArc(rectF2, 90, 180, false, brokenPaint);
                    } else {
                        brokenPaint.setColor(colorGreen);
                        rectF2 = new RectF(arcOffset3 - arcDiameterY/2, arcOffset4 + arcDiameterY/2 - arcDiameterY/2,
                                arcOffset3 + arcDiameterY/2, arcOffset4 + arcDiameterY/2 + arcDiameterY/2);
                        canvas.drawArc(rectF2, 90, 180, false, brokenPaint);
                    }
                }


                break;
            default:
                break;
        }
    }

    /**
     * 画点的背景
     *
     * @param canvas
     * @param x
     * @param y
     */
    private void drawPointTextBackground(Canvas canvas, int x, int y, int nowPeriod, int runNum) {

        // runNum is the point index, and this nowPeriod parameter shadows the field. An index
        // below nowPeriod, or any index when nowPeriod is 0, gets a filled green circle. Otherwise
        // it gets a gray circle covered by a smaller white one.
        if (runNum >= nowPeriod && nowPeriod != 0) {
            Paint cirPaint = new Paint();
            cirPaint.setAntiAlias(true);
            cirPaint.setColor(colorGray);
            cirPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, bigCircleRadius, cirPaint);

            Paint cirPaint1 = new Paint();
            cirPaint1.setAntiAlias(true);
            cirPaint1.setColor(colorWhite);
            cirPaint1.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, smallCircleRadius, cirPaint1);
        } else {
            Paint cirPaint2 = new Paint();
            cirPaint2.setAntiAlias(true);
            cirPaint2.setColor(colorGreen);
            cirPaint2.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, bigCircleRadius, cirPaint2);
        }
    }

    /**
     * 画点的文字，画对勾
     *
     * @param canvas
     * @param x
     * @param y
     */
    private void drawPointTextImage(Canvas canvas, int x, int y, int color) {

        // Builds a check mark on the shared path: from 2dp left of the center down to 2dp below
        // it, then up to 4dp right and 2dp above.
        brokenPath.reset();

        brokenPaint.setColor(color);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(dipToPx(2));
        // With an empty score it returns after only setting the paint, so no mark is drawn.
        if (score.length == 0) {
            return;
        }

        brokenPath.moveTo(x - dipToPx(2), y);
        brokenPath.lineTo(x, y + dipToPx(2));
        brokenPath.lineTo(x + dipToPx(4), y - dipToPx(2));

        canvas.drawPath(brokenPath, brokenPaint);
    }

    /**
     * 设置数据
     *
     * @param score int[]的分数
     */
    public void setScore(int[] score, int nowPeriod) {
        // Replaces score and nowPeriod and recomputes positions from the width last seen. Before
        // the first layout viewWith is 0, so every x sits at the left margin until onSizeChanged
        // recomputes them.
        this.score = score;
        this.nowPeriod = nowPeriod;
        initData();

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dipToPx(float dip) {
        // Scales by the display density and rounds half away from zero before truncating. For
        // example, 6.5dp at density 3 gives 19.5 + 0.5 = 20px, and -1dp at density 1.5 gives -1.5
        // - 0.5, which truncates to -2px.
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

}
