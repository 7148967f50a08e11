/*
 * Shows a flow action box as a label whose HTML class attribute names an icon style chosen from
 * the box's classification code. Four class-wide maps, filled once in the static initializer,
 * cover the codes 10, 20, 30 and 90, one map for each combination of size and finished state. Both
 * constructors go through init, which picks a map from the size and finished flag, looks up the
 * code and sets the label's class attribute. The three-argument constructor always uses NORMAL
 * size.
 */
package com.belnonex.pd.v4.view.basic.component.image;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.model.Model;

/**
 * フローのアクションボックスのクラス分類ごとに対応した画像アイコンを提供します。<br>
 * 当コンポーネントへの属性の付加は一切行いません。
 */
public class CmpFlowActionBoxImage extends ExtPanel<Void> {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    // 変数
    /* 画像CSSクラス名のマップ（クラス分類、CSSクラス名） */
    private static Map<String, String> imageFileNameMap = null;
    /**
     * All four maps have the same four keys; only the values differ, with an _f suffix for
     * finished and an s_ infix for small.
     */
    private static Map<String, String> finishImageFileNameMap = null;
    private static Map<String, String> smallImageFileNameMap = null;
    private static Map<String, String> smallFinishImageFileNameMap = null;

    /** 静的イニシャライザ */
    static {
        imageFileNameMap = new HashMap<String, String>();
        imageFileNameMap.put("10", "ico_create");
        imageFileNameMap.put("20", "ico_approval");
        imageFileNameMap.put("30", "ico_dist");
        imageFileNameMap.put("90", "ico_storage");

        finishImageFileNameMap = new HashMap<String, String>();
        finishImageFileNameMap.put("10", "ico_create_f");
        finishImageFileNameMap.put("20", "ico_approval_f");
        finishImageFileNameMap.put("30", "ico_dist_f");
        finishImageFileNameMap.put("90", "ico_storage_f");

        smallImageFileNameMap = new HashMap<String, String>();
        smallImageFileNameMap.put("10", "ico_s_create");
        smallImageFileNameMap.put("20", "ico_s_approval");
        smallImageFileNameMap.put("30", "ico_s_dist");
        smallImageFileNameMap.put("90", "ico_s_storage");

        smallFinishImageFileNameMap = new HashMap<String, String>();
        smallFinishImageFileNameMap.put("10", "ico_s_create_f");
        smallFinishImageFileNameMap.put("20", "ico_s_approval_f");
        smallFinishImageFileNameMap.put("30", "ico_s_dist_f");
        smallFinishImageFileNameMap.put("90", "ico_s_storage_f");
    }

    /** 画像サイズ */
    public enum EnumSize {

        NORMAL, SMALL
    }

    /* コンストラクタ */
    /**
     * 当クラスをこの引数により初期化します。
     * 
     * @param id
     *            Wicket コンポーネントを特定するID
     * @param acbClas
     *            アクションボックスのクラス分類
     * @param isFinished
     *            フローの完了フラグ
     */
    public CmpFlowActionBoxImage(String id, String acbClas, boolean isFinished) {
        super(id);

        // No box name is given on this path, and the normal-size maps are used.
        init(acbClas, null, isFinished, EnumSize.NORMAL);
        setRenderBodyOnly(true);
    }

    /**
     * 当クラスをこの引数により初期化します。
     * 
     * @param id
     *            Wicket コンポーネントを特定するID
     * @param acbClas
     *            アクションボックスのクラス分類
     * @param acbName
     *            アクションボックス名
     * @param isFinished
     *            フローの完了フラグ
     * @param size
     *            サイズ
     */
    public CmpFlowActionBoxImage(String id, String acbClas, String acbName, boolean isFinished, EnumSize size) {
        super(id);

        init(acbClas, acbName, isFinished, size);
        setRenderBodyOnly(true);
    }

    /**
     * 「イメージ」コンポーネントを初期化します。<br>
     * 当コンポーネント生成時に呼び出されます。<br>
     * 
     * @param acbClas
     *            アクションボックスのクラス分類
     * @param acbName
     *            アクションボックス名
     * @param isFinished
     *            フローの完了フラグ
     * @param size
     *            サイズ
     */
    private void init(String acbClas, String acbName, boolean isFinished, EnumSize size) {

        // 画像サイズ、ステータスよりマップを取得
        Map<String, String> imageMap = null;
        // Only SMALL selects the small maps; NORMAL and any other value, null included, fall to
        // the normal ones. Example: code "20", finished, SMALL gives ico_s_approval_f, while the
        // same code unfinished at NORMAL gives ico_approval.
        if (EnumSize.SMALL == size) {
            if (isFinished) {
                imageMap = smallFinishImageFileNameMap;
            } else {
                imageMap = smallImageFileNameMap;
            }
        } else {
            if (isFinished) {
                imageMap = finishImageFileNameMap;
            } else {
                imageMap = imageFileNameMap;
            }
        }

        // クラス分類からクラス名を取得
        String fileName = imageMap.get(acbClas);
        // HTML スタイル「class」属性を置換する本コンポーネントを追加
        ExtLabel label = new ExtLabel("flowActionBoxImage");
        // The true flag makes Wicket's AttributeModifier add the class attribute when the tag
        // lacks it; when the tag has one, its value is replaced by the looked-up name.
        label.add(new AttributeModifier("class", true, new Model<String>(fileName)));
        add(label);
    }

}
