/*
 * Horizontal card carousel. onTouch drags a strip of Sprite cards, tick animates the snap that
 * follows release, and draw paints up to five cards around the centred one plus a row of position
 * dots. current indexes the centred card and offset is the strip's pixel shift from rest. On
 * release, onFling picks a target offset of 0 or ±cardSpacing and a per-tick velocity, and tick
 * commits the move to current once the target is reached. A tap on the centred card starts a
 * wobble and sends the card's layer through the Messenger. draw, tick and onTouch share the
 * instance lock.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.MotionEvent;

import java.util.ArrayList;

public class Carousel {
    
    /**
     * Drag threshold in pixels: once the finger is more than this far from the down point, the
     * gesture counts as a drag and no tap fires on release.
     */
    private final int padX = 20;
    private final int padY = padX;
    private final int maxVisible = 6;
    private final int stepSize = 10;
    
    protected int viewWidth = 800;
    /**
     * Cards sit one cardSpacing apart, which is half the view width, so the centred card's
     * neighbours rest centred on the view's left and right edges.
     */
    protected int cardSpacing = viewWidth/2;
    /**
     * Rest centre of the slot two cards right of current, for example 3 × 400 = 1200 on an 800 px
     * view.
     */
    protected int scrollRange = cardSpacing*3;
    protected int viewHeight = 480;
    /**
     * Integer.MAX_VALUE means no selection row, so cards and the tap area are centred vertically
     * instead.
     */
    protected int selectionY = Integer.MAX_VALUE;
    
    protected Messenger messenger = null;
    protected int messageWhat = 0;
    protected boolean dragged = false;
    
    private boolean active = false;
    private int frame = 0;
    private Bitmap background = null;
    private Rect backgroundRect = new Rect();
    private Bitmap itemBitmap = null;
    private Bitmap selectedBitmap = null;
    private Rect itemRect = new Rect();
    /**
     * 0 puts the dot row at the bottom of the view and any other value puts it at the top, margin
     * pixels from that edge.
     */
    private int anchorBottom = 0;
    private int margin = 10;
    
    private Rect drawRect = new Rect();
    private ArrayList<Sprite> cards = new ArrayList<Sprite>();
    private int current = 0;
    /**
     * Positive values move cards right, toward the previous card. While a neighbour exists on that
     * side, drags keep this within one cardSpacing of zero.
     */
    private float offset = 0.0f;
    private int downX = 0;
    private int lastX = 0;
    private boolean flinging = false;
    private boolean pressed = false;
    /**
     * Number of ticks a snap takes, because startFling divides the distance by it.
     */
    private int maxOffset = 6;
    private float velocity = 0.0f;
    /**
     * Offset at which the running snap stops: 0 settles back, cardSpacing moves to the previous
     * card and -cardSpacing moves to the next one.
     */
    private float target = 0.0f;
    /**
     * Floor for the fraction f passed to each card's draw, and the value used when a card's centre
     * is off screen.
     */
    private float minAlpha = 1.0f;
    
    /**
     * For example, a distance of 250 gives about 41.7 px per tick, while a distance of 3 gives
     * 0.5, which is raised to 1 with the sign kept so short snaps still finish.
     */
    private void startFling(float velocity) {
        this.velocity = velocity/maxOffset;
        if( Math.abs(this.velocity) < 1.0f )
            this.velocity = velocity > 0 ? 1 : -1;
        
        flinging = true;
    }
    
    /**
     * Releases every card but keeps them in the list, unlike clear.
     */
    public void pauseCards() {
        for( Sprite card : cards )
            card.release();
    }
    
    public void setMinAlpha(float alpha) {
        this.minAlpha = alpha;
    }
    
    public synchronized void setSelectionY(int y) {
        this.selectionY = y;
    }
    
    /**
     * itemRect is both the source rectangle in each dot bitmap and the size of one dot slot.
     */
    public void setCardImages(Bitmap item, Bitmap selected, Rect bounds2, int anchor, int padding) {
        this.itemBitmap = item;
        this.selectedBitmap = selected;
        this.itemRect.set(bounds2);
        this.anchorBottom = anchor;
        this.margin = padding;
    }
    
    /**
     * Draws slots for cards current-2 to current+2, each shifted by offset. On an 800 px view
     * their centres rest at -400, 0, 400, 800 and 1200. Each card fades and shrinks with the
     * distance dx of its centre from the view centre.
     */
    public synchronized void draw(Canvas canvas, Paint paint, Matrix transform) {
        if( background != null ) {
            
            int x1 = active ? (int) (frame+((frame*current))+(-offset*frame/cardSpacing)) : 0;
            drawRect.set(backgroundRect);
            drawRect.offsetTo(x1, 0);
            canvas.drawBitmap(background, backgroundRect, drawRect, paint);
        }
        
        // Saved so the caller's paint alpha is restored at the end.
        int prevAlpha = paint.getAlpha();
        if( current > 1 ) {
            Sprite card = cards.get(current-2);
            int x = (int) (-cardSpacing-card.getWidth()/2+offset);
            if( x+card.getWidth() >= 0 ) {
                // Centred on selectionY when it is set, otherwise centred in the view.
                int py = selectionY != Integer.MAX_VALUE ? selectionY-card.getHeight()/2 : (viewHeight-card.getHeight())/2;
                int cx = x+card.getWidth()/2;
                float f = 1.0f;
                int alpha = 127;
                // A centre on or past either side keeps alpha at 127 and uses minAlpha for f.
                if( cx <= 0 || cx >= viewWidth ) {
                    f = minAlpha;
                } else {
                    int dx = cx-cardSpacing;
                    if( dx < 0 )
                        dx = -dx;
                    
                    // Example at cardSpacing 400: a centre at 200 gives dx 200, alpha 255 - 64 =
                    // 191 and f 0.5, while a centred card gets 255 and 1.0. Every slot uses this
                    // same rule.
                    alpha = 255-((int) (128*dx*1.0f/cardSpacing));
                    f = 1.0f-(float)dx/cardSpacing;
                    if( f < minAlpha )
                        f = minAlpha;
                }
                
                card.draw(x, py, alpha, f, canvas, paint, transform);
            }
        }
        
        if( current > 0 ) {
            Sprite card = cards.get(current-1);
            int x = (int) (0-card.getWidth()/2+offset);
            if( x+card.getWidth() >= 0 ) {
                int py = selectionY != Integer.MAX_VALUE ? selectionY-card.getHeight()/2 : (viewHeight-card.getHeight())/2;
                int cx = x+card.getWidth()/2;
                float f = 1.0f;
                int alpha = 127;
                if( cx <= 0 || cx >= viewWidth ) {
                    f = minAlpha;
                } else {
                    int dx = cx-cardSpacing;
                    if( dx < 0 )
                        dx = -dx;
                    
                    alpha = 255-((int) (128*dx*1.0f/cardSpacing));
                    f = 1.0f-(float)dx/cardSpacing;
                    if( f < minAlpha )
                        f = minAlpha;
                }
                
                card.draw(x, py, alpha, f, canvas, paint, transform);
            }
        }
        
        if( cards.size() != 0 ) {
            Sprite card = cards.get(current);
            int x = (int) (cardSpacing-card.getWidth()/2+offset);
            // The centred slot is the only one checked against both sides of the view.
            if( x+card.getWidth() >= 0 && x <= viewWidth ) {
                int py = selectionY != Integer.MAX_VALUE ? selectionY-card.getHeight()/2 : (viewHeight-card.getHeight())/2;
                int cx = x+card.getWidth()/2;
                float f = 1.0f;
                int alpha = 127;
                if( cx <= 0 || cx >= viewWidth ) {
                    f = minAlpha;
                } else {
                    int dx = cx-cardSpacing;
                    if( dx < 0 )
                        dx = -dx;
                    
                    alpha = 255-((int) (128*dx*1.0f/cardSpacing));
                    f = 1.0f-(float)dx/cardSpacing;
                    if( f < minAlpha )
                        f = minAlpha;
                }
                
                card.draw(x, py, alpha, f, canvas, paint, transform);
            }
        }
        
        if( current < cards.size()-1 ) {
            Sprite card = cards.get(current+1);
            int x = (int) (viewWidth-card.getWidth()/2+offset);
            if( x <= viewWidth ) {
                int py = selectionY != Integer.MAX_VALUE ? selectionY-card.getHeight()/2 : (viewHeight-card.getHeight())/2;
                int cx = x+card.getWidth()/2;
                float f = 1.0f;
                int alpha = 127;
                if( cx <= 0 || cx >= viewWidth ) {
                    f = minAlpha;
                } else {
                    int dx = cx-cardSpacing;
                    if( dx < 0 )
                        dx = -dx;
                    
                    alpha = 255-((int) (128*dx*1.0f/cardSpacing));
                    f = 1.0f-(float)dx/cardSpacing;
                    if( f < minAlpha )
                        f = minAlpha;
                }
                
                card.draw(x, py, alpha, f, canvas, paint, transform);
            }
        }
        
        if( current < cards.size()-2 ) {
            Sprite card = cards.get(current+2);
            int x = (int) (scrollRange-card.getWidth()/2+offset);
            if( x <= viewWidth ) {
                int py = selectionY != Integer.MAX_VALUE ? selectionY-card.getHeight()/2 : (viewHeight-card.getHeight())/2;
                int cx = x+card.getWidth()/2;
                float f = 1.0f;
                int alpha = 127;
                if( cx <= 0 || cx >= viewWidth ) {
                    f = minAlpha;
                } else {
                    int dx = cx-cardSpacing;
                    if( dx < 0 )
                        dx = -dx;
                    
                    alpha = 255-((int) (128*dx*1.0f/cardSpacing));
                    f = 1.0f-(float)dx/cardSpacing;
                    if( f < minAlpha )
                        f = minAlpha;
                }
                
                card.draw(x, py, alpha, f, canvas, paint, transform);
            }
        }
        
        paint.setAlpha(255);
        if( itemBitmap != null ) {
            // The dot row is centred: 5 dots of 20 px on an 800 px view start at (800 - 100) / 2 =
            // 350.
            int width = itemRect.width()*cards.size();
            int px = (viewWidth-width)/2;
            int py = anchorBottom == 0 ? viewHeight-margin-itemRect.height() : margin;
            drawRect.set(itemRect);
            for( int i=0; i<cards.size(); ++i, px+=itemRect.width() ) {
                drawRect.offsetTo(px, py);
                // The dot at current uses selectedBitmap, so that bitmap must be set whenever
                // itemBitmap is.
                if( i == current )
                    canvas.drawBitmap(selectedBitmap, itemRect, drawRect, paint);
                else
                    canvas.drawBitmap(itemBitmap, itemRect, drawRect, paint);
            }
        }
        paint.setAlpha(prevAlpha);
    }
    
    public synchronized void addCard(Sprite card) {
        cards.add(card);
    }
    
    public Carousel(int viewWidth, int viewHeight, Messenger messenger, int messageWhat) {
        this.viewWidth = viewWidth;
        this.cardSpacing = this.viewWidth/2;
        this.scrollRange = cardSpacing*3;
        this.viewHeight = viewHeight;
        this.messenger = messenger;
        this.messageWhat = messageWhat;
    }
    
    /**
     * The hit test uses the centred card's rest rectangle and ignores offset, because it runs only
     * on a release with no drag or fling. A card with layer -1 cannot be tapped.
     */
    protected boolean onTap(int x, int y) {
        if( cards.size() <= 0 )
            return false;
        
        Sprite card = cards.get(current);
        if( card.getLayer() == -1 )
            return false;
        
        int px = (viewWidth-card.getWidth())/2;
        int py = selectionY != Integer.MAX_VALUE ? selectionY-card.getHeight()/2 : (viewHeight-card.getHeight())/2;
        drawRect.set(px, py, px+card.getWidth(), py+card.getHeight());
        
        if( drawRect.contains(x, y) ) {
            
            // Behaviors left over from an earlier tap are removed first, so repeated taps do not
            // stack wobbles.
            card.drawable.removeBehaviors();
            card.drawable.setRotation(3);
            ArrayList<Behavior> actions = new ArrayList<Behavior>();
            actions.add(new RelativeRotateTween(-6, 400));
            actions.add(new RelativeRotateTween(6, 400));
            // -1: repeat forever
            card.drawable.addBehavior(new RepeatAction(new SequenceAction(actions), -1));
            
            try {
                // A RemoteException from send is dropped, and the tap still returns true.
                messenger.send(Message.obtain(null, messageWhat, card.getLayer(), 0));
            } catch( RemoteException ex ) {}
            
            return true;
        }
        return false;
    }
    
    /**
     * Sets target and replaces toX with the distance from offset to that target, then starts the
     * snap. target is non-zero here only when a touch cut a running snap short.
     */
    protected synchronized void onFling(int downX, int lastX) {
        velocity = 0.0f;
        flinging = false;
        
        float fromX = lastX-downX;
        float toX = offset;
        
        if( target != 0.0f ) {
            
            // A gesture of more than 20 px against the running snap cancels it back to 0. One
            // along the snap keeps the target if that neighbour exists.
            if( Math.abs(fromX) > 20 ) {
                if( target == -cardSpacing ) {
                    if( fromX > 0 ) {
                        toX = -toX;
                        target = 0.0f;
                    } else {
                        if( current < cards.size()-1 )
                            toX = -cardSpacing-toX;
                        else {
                            toX = -toX;
                            target = 0.0f;
                        }
                    }
                } else if( target == cardSpacing ) {
                    if( fromX < 0 ) {
                        toX = -toX;
                        target = 0.0f;
                    } else {
                        if( current > 0 )
                            toX = cardSpacing-toX;
                        else {
                            toX = -toX;
                            target = 0.0f;
                        }
                    }
                }
            } else {
                // A short touch resumes the interrupted snap, or settles back to 0 at either end
                // of the list.
                if( target == -cardSpacing ) {
                    if( current < cards.size()-1 )
                        toX = -cardSpacing-toX;
                    else {
                        toX = -toX;
                        target = 0.0f;
                    }
                } else if( target == cardSpacing ) {
                    if( current > 0 )
                        toX = cardSpacing-toX;
                    else {
                        toX = -toX;
                        target = 0.0f;
                    }
                }
            }
            
        } else {
            // On a fresh release, an offset beyond 20 px heads to the neighbour on that side if it
            // exists. For example, offset 150 with current 2 gives target 400 and toX 250.
            if( Math.abs(toX) > 20 ) {
                if( toX > 0 && current > 0 ) {
                    target = cardSpacing;
                    toX = cardSpacing-toX;
                } else if( toX < 0 && current < cards.size()-1 ) {
                    target = -cardSpacing;
                    toX = -cardSpacing-toX;
                } else {
                    toX = -toX;
                    target = 0;
                }
            } else {
                toX = -toX;
                target = 0;
            }
        }
        
        // A zero distance leaves velocity at 0, so tick stays idle.
        if( toX != 0.0f ) {
            startFling(toX);
        }
    }
    
    public void resetCards() {
        for( Sprite card : cards ) {
            card.drawable.removeBehaviors();
            card.drawable.setRotation(0);
        }
    }
    
    public synchronized void tick() {
        
        // While the finger is down the strip freezes mid-snap, but velocity and target are kept
        // for onFling.
        if( pressed || velocity == 0.0f )
            return;
        
        this.offset += this.velocity;
        if( velocity > 0.0f && offset >= target ) {
            // A target of ±cardSpacing commits the move to current, clamped to the list. offset
            // then returns to 0 because the new current card is at rest, and any overshoot is
            // dropped.
            if( target == cardSpacing )
                current--;
            if( current < 0 )
                current = 0;
            
            target = 0;
            velocity = 0;
            offset = 0;
            flinging = false;
        } else if( velocity < 0.0f && offset <= target ) {
            if( target == -cardSpacing )
                current++;
            if( current >= cards.size() )
                current = cards.size()-1;
            
            target = 0;
            velocity = 0;
            offset = 0;
            flinging = false;
        }
    }
    
    /**
     * Consumes every action. ACTION_DOWN leaves velocity and target untouched, so a touch during a
     * snap hands them to onFling.
     */
    public synchronized boolean onTouch(int x, int y, int action) {
        switch( action ) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                dragged = false;
                pressed = true;
            break;
            case MotionEvent.ACTION_UP:
                if( !flinging && !dragged )
                    onTap(x, y);
                // pressed is cleared before onFling so the next tick can run the new snap.
                pressed = false;
                onFling(downX, lastX);
            break;
            case MotionEvent.ACTION_MOVE:
                int dx = x-lastX;
                // Dragging past the first or last card moves at half speed, and integer division
                // turns a 1 px step into 0.
                if( ((current == 0 && dx > 0) || (current == cards.size()-1 && dx < 0)) )
                    dx /= 2;
                
                offset += dx;
                // For example, an offset of 390 plus a 20 px step gives 410, so current drops by
                // one and offset becomes 10.
                if( offset >= cardSpacing && current > 0 ) {
                    current--;
                    offset -= cardSpacing;
                } else if( offset <= -cardSpacing && current < cards.size()-1 ) {
                    current++;
                    offset += cardSpacing;
                }
                
                if( Math.abs(x-downX) > padX )
                    dragged = true;
                lastX = x;
            break;
        }
        return true;
    }
    
    /**
     * Releases and drops all cards, then resets scroll and animation state to its starting values.
     */
    public synchronized void clear() {
        for( Sprite card : cards ) {
            card.release();
        }
        cards.clear();
        current = 0;
        offset = 0;
        flinging = false;
        pressed = false;
        maxOffset = 6;
        velocity = 0.0f;
        target = 0.0f;
    }
    
}
