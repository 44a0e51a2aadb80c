/*
 * Draws a vertical timeline of extension records down the middle of the view: a red trunk line and
 * ring markers at the top and bottom, and for each record a solid marker with its begin date, pink
 * connector lines, its summary text and a ring marker with its end date. Records come from a
 * static list shared by all instances, so initData must be called before the view first draws.
 * Each record takes two 240-pixel rows, because j advances by two per pass. All sizes are raw
 * pixels.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import loan.bralavo.com.loan2.bean.OrderDetail;

public class MyExtendView extends View {

    /**
     * Hex color strings, parsed into colors on each draw.
     */
    final String myRed = "#ff6a6a";
    final String myPink = "#ffdee6";
    final String myRedDark = "#ff3865";

    final String myGray = "#ababab";
    final String myGrayDark = "#858282";

    /**
     * Static, so one list serves every MyExtendView, and it is null until initData is called.
     */
    static  List<OrderDetail.ExtendBean> extendBean;

    public MyExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void  initData(List<OrderDetail.ExtendBean> bean){
        extendBean = bean;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(myRed));
        paint.setStrokeWidth(5);
        //主干
        canvas.drawLine(canvas.getWidth()/2,0,canvas.getWidth()/2,canvas.getHeight(),paint);
        //头尾各一个圆
        drawRingCircle(canvas,canvas.getWidth()/2,40,10);
        // j moves by 2 per record (loop step plus body step), so record i has its solid marker at
        // y = 240 * (2i + 1) and its ring at the row below; e.g. record 0 uses 240 and 480, and
        // record 1 uses 720 and 960.
        for(int i =0,j =1; i < extendBean.size(); i++,j++){
            //圆心 Left 起点 y方向 间隔6格 半径 尺寸为6格
            drawSolidCircle(canvas,canvas.getWidth()/2,(j)*6*10*4,10);

            //间隔
            Paint paint2 = new Paint();
            paint2.setColor(Color.parseColor(myGray));
            // The begin date sits left of the trunk at x = width / 2 - 240, in 35px text; e.g.
            // width 1080 gives x 300.
            drawText(canvas,paint2,dateUntil(extendBean.get(i).getBegin_date()),canvas.getWidth()/2 - 40 - 200,j*6*10*4,35 );
            // Starts 48px from the trunk, just past the 40px outer radius of the marker, and runs
            // to where the date text begins, 10px below the row.
            drawLine(canvas,canvas.getWidth()/2-48 , j*6*10*4+10 , canvas.getWidth()/2 -40 -200 , j*6*10*4+10 );

            //间隔线
            drawLine(canvas,canvas.getWidth()/2 - 40 - 200 , j*6*10*4+10 , canvas.getWidth()/2 - 40 - 320 , (j+1)*6*10*4-20);


            Paint paint3 = new Paint();
            paint3.setColor(Color.parseColor(myGrayDark));
            // The summary starts at width / 2 - 420 (e.g. 120 for width 1080), 20px below the next
            // row, in 40px text.
            drawText(canvas,paint3,extendBean.get(i).getSummary(),canvas.getWidth()/2 - 20 -400 ,(j+1)*6*10*4+20, 40);


            // A ring marker closes the record one row below its solid marker.
            drawRingCircle(canvas,canvas.getWidth()/2,(j+1)*6*10*4,10);

            //间隔
            drawLine(canvas,canvas.getWidth()/2+48 , (j+1)*6*10*4 , canvas.getWidth()/2 -40 +320 , (j+1)*6*10*4 );

            Paint paint4 = new Paint();
            paint4.setColor(Color.parseColor(myGray));
            // The end date goes right of the trunk, 10px above the ring's row.
            drawText(canvas,paint4,dateUntil(extendBean.get(i).getEnd_date()),canvas.getWidth()/2 +48,(j+1)*6*10*4-10,35 );

            //j++ >> 自加1
            j++;
        }
        // Bottom ring, 40px above the view's bottom edge, matching the top ring 40px below the
        // top.
        drawRingCircle(canvas,canvas.getWidth()/2,canvas.getHeight()-40,10);
    }

    //两个圆绘制方法 头尾
    public void drawRingCircle(Canvas canvas, int x,int y ,int r){
        // Three filled circles in order: pink at 4r, white at 3r, red at r; with r = 10 the radii
        // are 40, 30 and 10.
        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor(myPink));
        paint2.setStyle(Paint.Style.FILL);
        paint2.setStrokeWidth(10);
        //圆心 ，半径 ，画笔
        canvas.drawCircle(x,y,r*4 ,paint2 );

        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.WHITE);
        paint1.setStrokeWidth(10);
        //圆心 ，半径 ，画笔
        canvas.drawCircle(x,y,r*3,paint1 );

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(myRed));
        paint.setStrokeWidth(10);
        //圆心 ，半径 ，画笔
        canvas.drawCircle(x,y,r, paint);
    }
    //两个圆绘制方法 中间
    public void drawSolidCircle(Canvas canvas, int x,int y ,int r){
        //圆心 Left 起点 y方向 间隔6格 半径 尺寸为6格
        Paint paint2 = new Paint();
        // The same as the ring marker but without the white layer: pink at 4r, red at 3r.
        paint2.setColor(Color.parseColor(myPink));
        paint2.setStyle(Paint.Style.FILL);
        paint2.setStrokeWidth(10);
        //圆心 ，半径 ，画笔
        canvas.drawCircle(x,y,r*4 , paint2);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(myRed));
        paint.setStrokeWidth(10);
        //圆心 ，半径 ，画笔
        canvas.drawCircle(x,y,r*3, paint);
    }
    //压住位置的线条
    public void drawLine(Canvas canvas,int startx,int starty,int endx,int endy){
        // Pink 5px connector; a new Paint is made for every call.
        Paint paint2 = new Paint();
        paint2.setColor(Color.parseColor(myPink));
        paint2.setStrokeWidth(5);
        canvas.drawLine(startx,starty,endx,endy, paint2);
    }

    //绘制文本
    public void drawText(Canvas canvas,Paint paint,String data,int x ,int y, int size){
        // Changes the text size of the caller's paint.
        paint.setTextSize(size);
        canvas.drawText(data,x,y,paint);
    }

    //格式化时间
    public String dateUntil(String data){
        // Parses yyyy-MM-dd and formats it back in the same pattern. Parsing reads only the
        // leading date, so trailing text such as a time is dropped. On a ParseException the date
        // stays as now, and the current day is returned.
        Date date= new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = df.parse(data);
        }catch (ParseException p){
            p.printStackTrace();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }


}
