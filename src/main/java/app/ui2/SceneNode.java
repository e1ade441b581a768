package app.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES10;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Base object of the scene graph, also serving as a structuring node.<br/>
 * Contains a list of attached behaviors.<br/>
 * Rendering is left to descendants overriding the drawSelf() and drawContentGl() methods.
 */

public class SceneNode implements Comparator {

    /**
     * Counter used for maintaining insertion order in scene tree
     */
    private static long orderCounter;

    /**
     * Parent node, or null for the root.
     */
    private SceneNode parent;

    /**
     * User-definable tag.
     */

    private long tag;

    /**
     * User-associated data (not used internally)
     */
    private Object userData;

    /**
     * Z order among siblings.
     */
    private int zOrder;

    /**
     * Insertion order (tie break for z order, if equal).
     */

    private long insertionOrder;

    /**
     * Children need to be re-sorted.
     */

    private boolean needsSort;

    /**
     * Child nodes in hierarchy.
     */
    private List<SceneNode> children;

    /**
     * Bounds invalidation flag.
     */
    private boolean boundsDirty;

    /**
     * Attached behaviors list.
     */
    private List<Behavior> behaviors;

    /**
     * Per-node matrix, recreated before each rendering.
     */
    private Matrix matrix;

    /**
     * Visibility flag. Hidden objects are not drawn.
     */

    private boolean visible;

    /**
     * Scratch point for computing node's coordinates.
     */
    private Point anchorOffset;

    /**
     * Target surface position.
     */
    protected Point position;

    /**
     * Anchor offset.
     */

    protected PointF anchor;

    /**
     * Sizes of the surface.
     */

    protected int width, height;

    /**
     * Scaling factors (multiplier)
     */

    protected PointF scale;

    /**
     * Scaling center (0..1 local to width and height)
     */

    protected PointF scaleCenter;

    /**
     * Rotation, in degrees.
     */
    protected float rotation;

    /**
     * Rotation center (0..1 local to width and height)
     */

    protected PointF rotationCenter;

    /**
     * Rotation axis components (0, 0 and -1 by default).
     */

    protected float axisX, axisY, axisZ;

    /**
     * Flag signaling that alpha value must be distributed among children
     */

    private boolean alphaDirty;

    /**
     * The actual node-wide alpha.
     */

    protected int alpha;

    /**
     * Alpha as a fraction of 255.
     */
    protected float alphaFraction;

    /**
     * Effective color matrix content
     */

    protected ColorMatrix colorMatrix;

    /**
     * Effective color matrix content for software renderer
     */

    protected ColorMatrixColorFilter colorFilter;

    /**
     * Renderer proxy owning the node.
     */

    protected TextureCache proxy;

    /**
     * Settings shared with children.
     */
    protected Bounds colorSettings;

    /**
     * Actual size
     */
    protected Rect bounds;


    /**
     * Constructor. Initializes most of fields.
     */

    public SceneNode() {
        this(null);
    }

    /**
     * The no-argument constructor passes a null proxy here. initAll() later throws for any node
     * that is still without one.
     */
    public SceneNode(TextureCache proxy) {
        parent = null;
        visible = true;
        tag = 0;
        userData = null;
        zOrder = 0;
        insertionOrder = 0;
        needsSort = false;
        children = new LinkedList<>();
        boundsDirty = false;
        behaviors = new LinkedList<>();
        matrix = new Matrix();
        anchorOffset = new Point();

        position = new Point();

        anchor = new PointF(0.0f, 0.0f);

        width = 0;
        height = 0;

        scale = new PointF(1.0f, 1.0f);
        scaleCenter = new PointF(0.5f, 0.5f);

        rotation = 0;
        rotationCenter = new PointF(0.5f, 0.5f);

        axisX = 0;
        axisY = 0;
        axisZ = -1;

        alphaDirty = false;
        alpha = 0xff;
        alphaFraction = 1.0f;

        colorMatrix = null;
        colorFilter = null;

        this.proxy = null;
        this.colorSettings = null;

        bounds = new Rect();
        // The proxy is assigned through setProxy() only after every other field has been
        // initialized.
        setProxy(proxy);
    }

    /**
     * Gets a unique, sequentially growing number.
     */

    private static long nextOrder() {
        // Pre-increment, so the first order handed out is 1. The counter is shared by all nodes,
        // so insertion orders keep growing across the whole tree.
        return ++orderCounter;
    }

    /**
     * Recursively renders canvas contents (internal method called by rendering controller).
     *
     * @param screen Target canvas
     * @param paint    Paint properties
     * @param m        Screen matrix
     * @param parentTx Parent's matrix, used as an overlay on screen's
     */

    private void renderTree(Canvas screen, Paint paint, Matrix m, Matrix parentTx) {
        // A hidden node skips its whole subtree, including pending sorting, bounds validation and
        // alpha propagation.
        if (visible) {
            ensureSorted();
            validateBounds();
            // Runs before any child is drawn, so an alpha pushed with override reaches each child
            // before that child renders in the same pass.
            applyAlpha();

            int oldAlpha = paint.getAlpha();
            // The node's alpha replaces the paint alpha rather than multiplying with the parent's.
            // The old value is restored below so that siblings are unaffected.
            paint.setAlpha(alpha);
            ColorFilter oldColorFilter = paint.getColorFilter();
            if (colorFilter != null)
                paint.setColorFilter(colorFilter);
            applyTransform(parentTx);
            // A leaf draws only its own content.
            if (children.size() == 0) {
                screen.setMatrix(m);
                screen.concat(matrix);
                drawSelf(screen, paint);
            } else {
                Iterator<SceneNode> it = children.iterator();
                boolean isOnTop = false;
                SceneNode topmostNeg = null;
                // Children are sorted ascending by z-order, so negative-z children come first and
                // are drawn beneath the node's own content.
                while (it.hasNext()) {
                    SceneNode child = it.next();
                    topmostNeg = child;
                    // The first child with z >= 0 has already been taken from the iterator. It is
                    // drawn right after drawSelf() through topmostNeg, and the loop below
                    // continues from the next child.
                    if (child.zOrder >= 0) {
                        isOnTop = true;
                        break;
                    }
                    child.renderTree(screen, paint, m, matrix);
                }
                // Each child render ends with setMatrix(m), so the canvas matrix is rebuilt from m
                // and this node's matrix before drawing self.
                screen.setMatrix(m);
                screen.concat(matrix);
                drawSelf(screen, paint);
                if (isOnTop)
                    topmostNeg.renderTree(screen, paint, m, matrix);
                while (it.hasNext()) {
                    it.next().renderTree(screen, paint, m, matrix);
                }
            }
            // Leaves the canvas at the external matrix for the caller.
            screen.setMatrix(m);
            paint.setAlpha(oldAlpha);
            paint.setColorFilter(oldColorFilter);

        }
    }

    /**
     * Ensures that children list is sorted  according to z-order and insertion order.
     */

    private void sortChildren() {
        if (needsSort) {
            // Collections.sort is stable and uses this node's compare(), which orders by z-order
            // and then by insertion order.
            Collections.sort(children, this);
            needsSort = false;
        }
    }

    public Point getPosition() {
        return position;
    }

    public int getWidth2() {
        return width;
    }

    public int getHeight2() {
        return height;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public PointF getScale() {
        return this.scale;
    }

    public PointF getScaleCenter() {
        return scaleCenter;
    }

    public float getRotation() {
        return rotation;
    }

    public PointF getRotationCenter() {
        return rotationCenter;
    }

    public float getAxisX() {
        return axisX;
    }

    public float getAxisY() {
        return axisY;
    }

    public float getAxisZ() {
        return axisZ;
    }

    public int getAlpha() {
        return alpha;
    }

    protected void applyAlpha() {
        if ( alphaDirty ) {
            // Pushes this node's alpha to each child with override set, so each child forwards it
            // in turn when it renders. Propagation descends one level per node render.
            for ( SceneNode child : children )
                child.setAlpha(alpha, true);
            alphaDirty = false;
        }
    }

    /**
     * Gets the color matrix used for tinting the node.
     * @return Matrix instance, or null if none is set.
     */

    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }

    public void clearColorFilter() {
        this.colorMatrix = null;
        this.colorFilter = null;
    }

    /**
     * Default tree destruction method.
     */

    public void releaseChildren() {
        // Each child's release() clears its own parent link. The list is emptied afterwards rather
        // than during iteration.
        for (SceneNode child : children)
            child.release();
        children.clear();
    }

    public void detach() {
        // Behaviors and children stay attached. Use removeFromParent() to release them as well.
        if (parent != null) {
            parent.removeChild(this);
            parent = null;
        }
    }

    /**
     * Detaches the node and its descendants from the tree, draining all components.
     */

    public void removeFromParent() {
        // Detaching first takes the node out of the parent's children list, which release() alone
        // does not do.
        detach();
        release();
    }


    /**
     * Counts total number of all children and grandchildren.
     *
     * @return Total number of nodes being currently added
     */

    public int countNodes() {
        // Counts descendants only, not this node. A node with two children, one of which has three
        // children, returns 5.
        int count = children.size();
        for (SceneNode child : children)
            count += child.countNodes();
        return count;
    }

    /**
     * Ensures that hierarchical children are properly sorted for rendering.
     */

    protected void ensureSorted() {
        if (needsSort)
            sortChildren();
    }

    /**
     * Invalidates bounds for this and all subsequent descendants.
     */

    protected void invalidateBounds() {
        // Stops at a node that is already dirty, relying on every descendant of a dirty node also
        // being dirty.
        if (!boundsDirty) {
            boundsDirty = true;
            for (SceneNode child : children)
                child.invalidateBounds();
        }
    }

    /**
     * Validates bounds (in a top-down fashion)
     */

    protected void validateBounds() {
        // Ancestors are validated first, so their bounds are current before this node updates.
        // Each call walks up to the root.
        if (parent != null)
            parent.validateBounds();
        if (boundsDirty) {
            updateBounds();
            boundsDirty = false;
        }
    }

    /**
     * Default bounds recalculation method. Simple case is to reflect size()
     */

    protected void updateBounds() {
        // Bounds are in local coordinates, with the origin at 0,0.
        bounds.set(0, 0, width, height);
    }

    /**
     * Removes all behaviors from this controller.
     */

    public void removeBehaviors() {
        // Each behavior is stopped through AnimationManager before the list is cleared, so none
        // keeps running once it is detached.
        for (Behavior behavior : behaviors) {
            AnimationManager.stop(behavior);
        }
        behaviors.clear();
    }

    /**
     * Describes the node; used in error messages.
     *
     * @return Description, empty by default.
     */

    public String describe() {
        return "";
    }

    /**
     * Renders self and all child drawables.
     */

    public void render() {
        if (visible) {
            ensureSorted();
            validateBounds();
            applyAlpha();

            // Requires a non-null proxy. A texture-unit count of 1 selects the fixed-function
            // GLES10 matrix stack. Any other count needs the proxy to be a GlTextureRenderer, or
            // the cast throws. This push is balanced by the pop below, so children inherit this
            // node's transform and then lose it.
            if ( proxy.getGlesVersion() == 1 )
                GLES10.glPushMatrix();
            else
                ((GlTextureRenderer)proxy).pushMatrix();

            applyGlTransform();
            if (children.size() == 0) {
                drawContentGl();
            } else {
                Iterator<SceneNode> it = children.iterator();
                SceneNode topmostNeg = null;
                boolean isOnTop = false;

                // Same ordering as renderTree(): negative-z children go before drawContentGl(),
                // the first non-negative child right after it, then the rest.
                while (it.hasNext()) {
                    SceneNode child = it.next();
                    topmostNeg = child;
                    if (child.zOrder >= 0) {
                        isOnTop = true;
                        break;
                    } else {
                        child.render();
                    }
                }
                drawContentGl();
                if (isOnTop)
                    topmostNeg.render();

                while (it.hasNext()) {
                    it.next().render();
                }
            }
            if ( proxy.getGlesVersion() == 1 )
                GLES10.glPopMatrix();
            else
                ((GlTextureRenderer)proxy).popMatrix();
        }
    }

    /**
     * Child comparison method implementation. Takes care about z-order and insertion order.
     *
     * @param leftChild  First child to compare
     * @param rightChild Second one
     * @return -1, 0 or 1 according to position in z-order
     */

    public int compareChildren(SceneNode leftChild, SceneNode rightChild) {
        // Orders by z-order ascending, then by insertion order ascending. It returns 0 only when
        // both are equal. For example, z 1 with order 7 sorts after z 1 with order 3, and any z 0
        // sorts before both.
        int result = -1;
        if (leftChild.zOrder >= rightChild.zOrder) {
            if (leftChild.zOrder > rightChild.zOrder)
                result = 1;
            else {
                if (leftChild.insertionOrder >= rightChild.insertionOrder) {
                    if (leftChild.insertionOrder > rightChild.insertionOrder)
                        result = 1;
                    else
                        result = 0;
                }
            }
        }
        return result;
    }


    /**
     * Sets absolute surface position in floating point. Values are truncated.
     *
     * @param x X value.
     * @param y Y value.
     */

    public void setPosition(float x, float y) {
        // Casting truncates toward zero: 2.9 becomes 2 and -1.7 becomes -1.
        setPosition((int) x, (int) y);
    }

    /**
     * Sets rotation axis. (0,0,-1) is a standard z-axis rotation.
     *
     * @param x X component (or 0 for no effect).
     * @param y Y component (or 0 as well).
     * @param z Z component (or -1 for normal 2D rotation).
     */

    public void setRotationAxis(float x, float y, float z) {
        axisX = x;
        axisY = y;
        axisZ = z;
    }

    /**
     * Sets scaling factors in an atomic way.
     *
     * @param x  x scaling.
     * @param y  y scaling.
     * @param cx center x (0..1).
     * @param cy center y (0..1).
     */

    public void setScaleAndCenter(float x, float y, float cx, float cy) {
        // The scale factors are stored unchecked. Only the center is range-checked, falling back
        // to 0.5.
        scale.set(x, y);
        setScaleCenter(cx, cy);
    }

    /**
     * Atomically applies all values necessary for transformation.
     *
     * @param angle Rotation angle.
     * @param rx    Rotation X ratio (0..1).
     * @param ry    Rotation Y ratio (0..1).
     * @param ax    Rotation axis X component.
     * @param ay    Rotation axis Y component.
     * @param az    Rotation axis Z component.
     */

    public void setTransformRotation(float angle, float rx, float ry, float ax, float ay, float az) {
        this.rotation = angle;
        // The rotation center falls back to 0.5 when it is outside 0..1. The angle and the axis
        // are stored unchecked.
        setRotationCenter(rx, ry);
        setRotationAxis(ax, ay, az);
    }


    /**
     * Sets alpha value.
     *
     * @param alpha New alpha value.
     * @param override Flag requesting the alpha value to be propagated to children.
     */

    public void setAlpha(int alpha, boolean override ) {
        // Not clamped; values are expected in 0..255, so 128 gives an alphaFraction of about
        // 0.502. Without override, children keep their own alpha.
        this.alpha = alpha;
        this.alphaFraction = this.alpha / 255.0f;
        alphaDirty = override;
    }

    /**
     * Sets exact size.
     *
     * @param width  New width.
     * @param height New height.
     */

    public void setSize(int width, int height) {
        // Invalidation runs first, so the children are marked dirty too. The bounds are also set
        // right away, so getBounds() is current before the next validation.
        invalidateBounds();
        this.width = width;
        this.height = height;
        bounds.set(0, 0, this.width, this.height);
    }

    /**
     * Sets tag.
     *
     * @param newTag Value of interest.
     */

    public void setTag(long newTag) {
        this.tag = newTag;
    }

    /**
     * Anchor, rotation and scaling effects are applied prior to calling this method.
     * Override this method in final classes.
     *
     * @param cnv Target canvas.
     * @param p    Current paint properties.
     */

    protected void drawSelf(Canvas cnv, Paint p) {
    }

    /**
     * Draws entire hierarchy, using a specific matrix.
     *
     * @param canvas Target canvas
     * @param paint  Paint options
     * @param m      External matrix
     */

    public void drawWithMatrix(Canvas canvas, Paint paint, Matrix m) {

        // A null parent matrix makes the root's matrix start from identity, while m is applied
        // separately on the canvas.
        renderTree(canvas, paint, m, null);
    }

    /**
     * Sets color filter for tinting the node with subnodes.
     *
     * @param matrix Matrix to be applied.
     */

    public void setColorMatrix(ColorMatrix matrix) {
        // The matrix is copied, so later changes to the argument have no effect. The software
        // filter is built only when there is no proxy; with a proxy, colorFilter keeps its
        // previous value.
        this.colorMatrix = new ColorMatrix(matrix);
        if ( this.proxy == null )
            this.colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
    }


    /**
     * Applies animation transform to node matrix.
     *
     * @param parentTx Parent's matrix object (for concat)
     */

    protected void applyTransform(Matrix parentTx) {
        // Starting from the parent's full matrix makes the result map this node's local
        // coordinates to the screen.
        if (parentTx == null)
            matrix.reset();
        else
            matrix.set(parentTx);
        // Refreshes the fields from the overridable getters, so the bounds and the pivots below
        // use the current size.
        width = getWidth2();
        height = getHeight2();
        bounds.set(0, 0, width, height);
        computeOrigin(anchorOffset);
        // The pre-operations apply to points in reverse call order: scale about the scale center,
        // then rotate about the rotation center, then translate to the origin. Example: width 100,
        // anchor x 0.5 and position x 200 give origin x 150, and a rotation center of 0.5 pivots
        // at local x 50.
        matrix.preTranslate(anchorOffset.x, anchorOffset.y);
        matrix.preRotate(rotation, width * rotationCenter.x, height * rotationCenter.y);
        matrix.preScale(scale.x, scale.y, width * scaleCenter.x, height * scaleCenter.y);
    }

    /**
     * Applies proper matrix translation with the y axis flipped.
     *
     * @param parentTx     Parent transformation matrix
     * @param canvasHeight Height of the canvas, used when there is no parent
     */

    protected void applyFlippedTransform(Matrix parentTx, int canvasHeight) {
        if (parentTx == null)
            matrix.reset();
        else
            matrix.set(parentTx);
        width = getWidth2();
        height = getHeight2();
        bounds.set(0, 0, width, height);
        computeOrigin(anchorOffset);
        // A root node flips against the canvas height, and a child flips against its parent's
        // height.
        int screenHeight = parent != null ? parent.getHeight2() : canvasHeight;
        // The node's top becomes screenHeight - y - height. With a screen height of 480, origin y
        // 100 and node height 50, the translation is 330.
        matrix.preTranslate(anchorOffset.x, screenHeight - anchorOffset.y - height);
        matrix.preRotate(rotation, width * rotationCenter.x, height * rotationCenter.y);
        matrix.preScale(scale.x, scale.y, width * scaleCenter.x, height * scaleCenter.y);
    }

    /**
     * Assigns user data object.
     *
     * @param newUserData New payload. No reference counting is done here.
     */

    public void setUserData(Object newUserData) {
        userData = newUserData;
    }

    /**
     * Sets absolute surface position for this node, relative to parent (if any).
     *
     * @param np New position
     */

    public void setPosition(Point np) {
        setPosition(np.x, np.y);
    }

    /**
     * Sets width and height of surface of interest.
     *
     * @param newSize New dimensions.
     */

    public void setSize(Rect newSize) {
        setSize(newSize.width(), newSize.height());
    }

    /**
     * Assigns new renderer proxy.
     *
     * @param proxy Renderer proxy.
     */

    public void setProxy(TextureCache proxy) {
        this.proxy = proxy;
    }

    /**
     * Copies the given settings and propagates them to children.
     */

    public void setColorSettings(Bounds newSettings) {
        // A null clears the settings on this node and, through the loop below, on the whole
        // subtree.
        if ( newSettings == null )
            colorSettings = null;
        else {
            if (colorSettings == null)
                colorSettings = new Bounds(newSettings);
            else
                colorSettings.copyFrom(newSettings);
        }
        // Children receive this node's settings object rather than newSettings.
        for (SceneNode child : children)
            child.setColorSettings(colorSettings);
    }

    /**
     * Adds existing hierarchical child, using its known z-order.
     *
     * @param newChild New hierarchical child. Its parent is discarded.
     */

    public void addChild(SceneNode newChild) {
        if (newChild != null)
            addChild(newChild, newChild.zOrder);
    }

    /**
     * Adds new child with a given z-order.
     *
     * @param newChild New hierarchical child to add.
     * @param order    Z-order.
     */

    public void addChild(SceneNode newChild, int order) {
        if (newChild != null) {
            // The previous parent's children list is not touched. Call detach() first so the node
            // is not listed under two parents.
            needsSort = true;
            newChild.parent = this;
            // A fresh insertion order places the child after existing siblings that have the same
            // z-order.
            newChild.insertionOrder = nextOrder();
            newChild.zOrder = order;
            // Marks the new subtree dirty so its bounds are recomputed under the new parent.
            newChild.invalidateBounds();
            children.add(newChild);
            // Settings are inherited only when this node has some; otherwise the child keeps its
            // own.
            if ( colorSettings != null )
                newChild.setColorSettings(colorSettings);
        }
    }

    /**
     * Attaches a behavior (unless already attached) and starts it through AnimationManager.
     * @param behavior New active component.
     */

    public void addBehavior(Behavior behavior) {
        // Only the first attach sets the parent and adds the behavior to the list. The start
        // request is sent to AnimationManager on every call.
        if (!behaviors.contains(behavior)) {
            behavior.attach(this);
            behaviors.add(behavior);
        }
        AnimationManager.start(behavior);
    }


    /**
     * Computes all necessary components to draw current node using GL renderer.
     */

    protected void applyGlTransform() {
        int w = getWidth2();
        int h = getHeight2();

        if ( proxy.getGlesVersion() == 1) {
            GLES10.glTranslatef(position.x - w * anchor.x, position.y - h * anchor.y, 0.0f);
            float dx = w * rotationCenter.x;
            float dy = h * rotationCenter.y;
            GLES10.glTranslatef(dx, dy, 0.0f);
            GLES10.glRotatef(rotation, axisX, axisY, axisZ);
            GLES10.glTranslatef(-dx, -dy, 0.0f);

            // The pre-translation keeps the scale center fixed. With w 100, scaleCenter.x 0.5 and
            // scale.x 2 it shifts by -50, so local x 50 maps to 2*50 - 50 = 50.
            GLES10.glTranslatef(-(w * scaleCenter.x * (scale.x - 1.0f)), -(h * scaleCenter.y * (scale.y - 1.0f)), 0.0f);
            GLES10.glScalef(scale.x, scale.y, 1.0f);
        } else {

            // The android.opengl.Matrix calls below update proxyMatrix in place, post-multiplying
            // each step.
            float[] proxyMatrix = ((GlTextureRenderer) proxy).getModelViewMatrix();
            android.opengl. Matrix.translateM(proxyMatrix, 0, position.x - w * anchor.x, position.y - h * anchor.y, 0.0f);
            float dx = w * rotationCenter.x;
            float dy = h * rotationCenter.y;
            android.opengl.Matrix.translateM(proxyMatrix, 0, dx, dy, 0.0f);
            android.opengl.  Matrix.rotateM(proxyMatrix, 0, rotation, axisX, axisY, axisZ);
            android.opengl. Matrix.translateM(proxyMatrix, 0, -dx, -dy, 0.0f);
            android.opengl.  Matrix.translateM(proxyMatrix, 0, -(w * scaleCenter.x * (scale.x - 1.0f)), -(h * scaleCenter.y * (scale.y - 1.0f)), 0.0f);
            android. opengl.Matrix.scaleM(proxyMatrix, 0, scale.x, scale.y, 1.0f);
        }
    }

    /**
     * Finds a hierarchical child having a given tag, detaching it from the parent.
     *
     * @param removedTag Tag of the removed node.
     * @return Returns detached node for further examination.
     */

    public SceneNode removeChildByTag(long removedTag) {
        // Only the first child with the tag is removed. The node is not released, so the caller
        // owns it.
        for (Iterator<SceneNode> it = children.iterator(); it.hasNext(); ) {
            SceneNode child = it.next();
            if (child.tag == removedTag) {
                it.remove();
                return child;
            }
        }
        return null;
    }

    /**
     * Sets uniform scaling factor.
     *
     * @param factor Scaling factor for both axes.
     */

    public void setScale(float factor) {
        setScale(factor, factor);
    }

    /**
     * Sets anchor offset, 0..1, where (0.0) means origin is at leftmost-topmost position,
     * (1.0) means origin is at rightmost-bottommost position and (0.5,0.5) means center of the surface.
     *
     * @param ax new x-anchor.
     * @param ay new y-anchor.
     */

    public void setAnchor(float ax, float ay) {
        // Unlike the centers, out-of-range anchors fall back to 0, not 0.5.
        invalidateBounds();
        if (ax < 0 || ax > 1.0f)
            ax = 0;
        if (ay < 0 || ay > 1.0f)
            ay = 0;
        anchor.set(ax, ay);
    }

    /**
     * Sets absolute surface position for this node, relative to parent (if any).
     *
     * @param nx X to set.
     * @param ny Y to set.
     */

    public void setPosition(int nx, int ny) {
        invalidateBounds();
        position.set(nx, ny);
    }

    /**
     * Computes top left origin of this node.
     *
     * @param result Point to store computation result.
     */

    public void computeOrigin(Point result) {
        // The result is truncated to int: width 101 with anchor 0.5 gives dx 50.
        int dx = (int) (getWidth2() * anchor.x);
        int dy = (int) (getHeight2() * anchor.y);
        result.x = position.x - dx;
        result.y = position.y - dy;
    }

    /**
     * Removes a child node.
     *
     * @param child Existing child node (to be removed)
     */

    public void removeChild(SceneNode child) {
        if (child != null) {
            // Matched by identity, first occurrence only. The child's parent field is left
            // unchanged.
            for (Iterator<SceneNode> it = children.iterator(); it.hasNext(); ) {
                SceneNode c = it.next();
                if (c == child) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Sets Z order for a given child.
     *
     * @param child   Hierarchical child to modify.
     * @param zOrderNew New z-order (if >=0, will show up on top of node's own content)
     */

    public void setChildOrder(SceneNode child, int zOrderNew) {
        if (child != null) {
            // Membership is not checked. The fresh insertion order puts the child after siblings
            // that already share the new z-order.
            needsSort = true;
            child.insertionOrder = nextOrder();
            child.zOrder = zOrderNew;
        }
    }

    /**
     * Removes current behavior, notifying AnimationManager.
     *
     * @param targetBehavior A behavior pending deletion.
     */

    public void removeBehavior(Behavior targetBehavior) {
        // Unknown behaviors are ignored. A known one is stopped through AnimationManager before it
        // leaves the list.
        if (behaviors.contains(targetBehavior)) {
            AnimationManager.stop(targetBehavior);
            behaviors.remove(targetBehavior);
        }
    }

    /**
     * Sets rotation angle.
     *
     * @param angle Angle of rotation.
     */

    public void setRotation(float angle) {
        // Also resets the rotation center to 0.5, 0.5 and the axis to 0, 0, -1.
        setTransformRotation(angle, 0.5f, 0.5f, 0, 0, -1);
    }

    /**
     * Sets scaling factors in floating point format.
     *
     * @param x X scaling factor
     * @param y Y scaling factor
     */

    public void setScale(float x, float y) {
        // Also resets the scale center to 0.5, 0.5.
        setScaleAndCenter(x, y, 0.5f, 0.5f);
    }

    /**
     * Finds and destroys a hierarchical child having a given tag.
     *
     * @param removedTag Tag of the removed node.
     */

    public void releaseChildByTag(long removedTag) {
        // The node is released only after it is out of the list.
        SceneNode node = removeChildByTag(removedTag);
        if (node != null)
            node.release();
    }

    @Override
    public int compare(Object left, Object right) {
        // Raw Comparator, so a non-SceneNode argument throws ClassCastException.
        return compareChildren((SceneNode) left, (SceneNode) right);
    }

    /**
     * Finds a hierarchical child having a given tag, without detaching it.
     *
     * @param searchedTag Tag of the node of interest.
     * @return Found node, or null.
     */

    public SceneNode findChildByTag(long searchedTag) {
        for (Iterator<SceneNode> it = children.iterator(); it.hasNext(); ) {
            SceneNode child = it.next();
            if (child.tag == searchedTag)
                return child;
        }
        return null;
    }

    /**
     * Sets scaling center (0..1). Out-of-range values fall back to 0.5.
     *
     * @param cx center x.
     * @param cy center y.
     */

    public void setScaleCenter(float cx, float cy) {
        float x = cx < 0 || cx > 1.0f ? 0.5f : cx;
        float y = cy < 0 || cy > 1.0f ? 0.5f : cy;
        scaleCenter.set(x, y);
    }

    /**
     * Sets z-order of this node within its parent.
     *
     * @param order New z-order.
     */

    public void setZOrder(int order) {
        // Has no effect, not even on zOrder, while the node has no parent. addChild(child) later
        // uses the stored z-order.
        if (parent != null)
            parent.setChildOrder(this, order);
    }

    /**
     * Computes model->screen matrix with the y axis flipped.
     *
     * @param canvasHeight Height of the canvas.
     * @return Computed matrix, assigned to 'matrix'.
     */

    public Matrix computeFlippedMatrix(int canvasHeight) {
        // Recomputes every ancestor's matrix up to the root on each call, overwriting their matrix
        // fields.
        applyFlippedTransform(parent != null ? parent.computeFlippedMatrix(canvasHeight) : null, canvasHeight);
        return matrix;
    }

    /**
     * Sets rotation center (0..1). Out-of-range values fall back to 0.5.
     *
     * @param rx center x.
     * @param ry center y.
     */

    public void setRotationCenter(float rx, float ry) {
        float x = rx < 0 || rx > 1.0f ? 0.5f : rx;
        float y = ry < 0 || ry > 1.0f ? 0.5f : ry;
        rotationCenter.set(x, y);
    }

    /**
     * Notification about object destruction and detachment.
     * Stops all behaviors, destroys child hierarchy and clears all references wherever possible.
     */

    public void release() {
        // Behaviors are stopped before the subtree is released. The node stays in its parent's
        // list unless it was detached first.
        removeBehaviors();
        releaseChildren();
        parent = null;
    }

    /**
     * Notifies attached behaviors of a start, recursively.
     */

    public void startAll() {
        // Children are notified before this node's behaviors, depth-first.
        for (SceneNode node : children)
            node.startAll();
        for (Behavior behavior : behaviors)
            behavior.onStart();
    }

    /**
     * Notifies attached behaviors of a stop, recursively.
     */

    public void stopAll() {
        // Same order as startAll(): the subtree first, then this node's behaviors.
        for (SceneNode node : children)
            node.stopAll();
        for (Behavior behavior : behaviors)
            behavior.onStop();
    }

    /**
     * Initializes self and all dependants.
     */

    public void initAll() {
        // The check runs before descending, and the exception message names the failing node by
        // its class name and describe().
        if (proxy == null)
            throw new RuntimeException(String.format(Locale.US, "Null proxy at %s( %s )", this.getClass().getSimpleName(), describe()));
        for (SceneNode node : children)
            node.initAll();
        for (Behavior behavior : behaviors)
            behavior.onInit();
    }

    /**
     * Dummy for leaves implementation.
     */

    protected void drawContentGl() {
    }

    /**
     * Called on the UI thread once a slide-out started by a menu has finished. Does nothing by
     * default.
     */

    public void onFinished() {
    }

    /**
     * Sets visibility.
     *
     * @param state Target visibility state.
     */

    public void setVisible(boolean state) {
        visible = state;
    }

    /**
     * Returns whether the node can be drawn; always true here.
     *
     * @return Drawable status.
     */

    public boolean isDrawable() {
        return true;
    }

    /**
     * Gets current visibility.
     *
     * @return Visibility flag.
     */

    public boolean isVisible() {
        return visible;
    }

    /**
     * Gets a copy of current tag value.
     *
     * @return Tag.
     */

    public int getTag() {
        // Narrows the long tag to int, keeping the low 32 bits. A tag of 0x100000001 reads back as
        // 1, while the tag lookups compare the full long.
        return (int) tag;
    }

    /**
     * Gets current payload
     *
     * @return Payload.
     */

    public Object getUserData() {
        return userData;
    }

    /**
     * Gets current z-order
     *
     * @return Z-order.
     */

    public int getZOrder() {
        return zOrder;

    }

    /**
     * Computes model->screen matrix.
     *
     * @return Computed matrix, assigned to 'matrix'.
     */

    public Matrix computeMatrix() {
        // Recomputes every ancestor's matrix up to the root on each call.
        applyTransform(parent != null ? parent.computeMatrix() : null);
        return matrix;
    }

    /**
     * Computes x-coordinate of center point for this node.
     *
     * @return X-coordinate, in a parent's coordinate system.
     */

    public int getCenterX() {
        // Uses the width field, which applyTransform() refreshes from getWidth2(). For example,
        // position x 200, width 100 and anchor x 0 give 250.
        return (int) (position.x + width * (0.5f - anchor.x));
    }

    /**
     * Computes y-coordinate of center point for this node.
     *
     * @return Y-coordinate, in a parent's coordinate system.
     */

    public int getCenterY() {
        return (int) (position.y + height * (0.5f - anchor.y));
    }

    /**
     * Gets current x position.
     *
     * @return X position.
     */

    public int getX() {
        return position.x;
    }

    /**
     * Gets current y position.
     *
     * @return Y position.
     */

    public int getY() {
        return position.y;
    }

}
