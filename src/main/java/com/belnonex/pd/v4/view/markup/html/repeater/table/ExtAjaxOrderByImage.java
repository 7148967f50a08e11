/*
 * An arrow image for one sort property. It holds no sort state of its own: each render asks the
 * ISortStateLocator for the current order. It then picks the up or down arrow from Palette's
 * packaged images, or hides itself when the column is not sorted.
 */
package com.belnonex.pd.v4.view.markup.html.repeater.table;

import org.apache.wicket.ResourceReference;
import org.apache.wicket.extensions.markup.html.form.palette.Palette;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortState;
import org.apache.wicket.extensions.markup.html.repeater.data.sort.ISortStateLocator;
import org.apache.wicket.markup.html.image.Image;

/**
 * カラムのソート順を示す画像.<br>
 * 昇順は上向き、降順は下向きの矢印で、このカラムでソートしていない時は表示しない。
 */
public class ExtAjaxOrderByImage extends Image {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 昇順の画像. */
    private static final ResourceReference ASCENDING = new ResourceReference(Palette.class, "up.gif");

    /** 降順の画像. */
    private static final ResourceReference DESCENDING = new ResourceReference(Palette.class, "down.gif");

    /** ソートキー. */
    private final String property;

    /** ソート状態. */
    private final ISortStateLocator stateLocator;

    /**
     * コンストラクタ.
     * @param id ID
     * @param argProperty ソートキー
     * @param argStateLocator ソート状態
     */
    public ExtAjaxOrderByImage(final String id, final String argProperty, final ISortStateLocator argStateLocator) {
        super(id);
        this.property = argProperty;
        this.stateLocator = argStateLocator;
    }

    /**
     * このカラムのソート順.
     * @return ISortStateの定数
     */
    private int getOrder() {
        // Read fresh on every call, so a sort change made by another header shows up on the next
        // render without updating this component.
        return this.stateLocator.getSortState().getPropertySortOrder(this.property);
    }

    @Override
    protected ResourceReference getImageResourceReference() {
        // Only DESCENDING picks the down arrow; any other order falls to the up arrow, and NONE
        // never shows because isVisible hides the image then.
        return (getOrder() == ISortState.DESCENDING) ? DESCENDING : ASCENDING;
    }

    @Override
    public boolean isVisible() {
        // The superclass visibility is kept, so hiding the image explicitly still wins over the
        // sort state.
        return super.isVisible() && getOrder() != ISortState.NONE;
    }
}
