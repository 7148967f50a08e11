/*
 * Converts service category tree nodes into node beans for the tree screen and back.
 * createNodeBean wraps one node and, when that node reports valid children, calls
 * createNodeBeanList on them, which calls createNodeBean for each child. The whole loaded subtree
 * is thus converted in one call. The tree service is created with the tree parameters as well as
 * the document context and is reused once registered.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.svc.category.SvcTreeCategoryV4;
import com.belnonex.pd.v4.controller.basic.AbstractTreeController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリツリーコントローラー。.
 */
public class CategoryTreeController
        extends AbstractTreeController<ICategoryNodeBean, ParamsCategoryTree, SvcTreeCategoryV4, DocAbstractCategoryTreeNodeV4, List<DocAbstractCategoryTreeNodeV4>> {
    
    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryTreeController.class);
    
    /**
     * カテゴリツリーコントローラーを生成する。
     * 
     * @param argParams ツリーパラメータ。
     */
    public CategoryTreeController(ParamsCategoryTree argParams) {
        super(argParams);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    
    @Override
    protected final SvcTreeCategoryV4 getSvc() {
        SvcTreeCategoryV4 svc = (SvcTreeCategoryV4) getSvc(SvcTreeCategoryV4.class.getName());
        if (svc == null) {
            try {
                // Parameters are given only when the service is created; a service already
                // registered is returned as it is.
                svc = new SvcTreeCategoryV4(getDocContext(), getParams());
                registSvc(svc);
            } catch (Exception e) {
                throw ExceptionConverter.toDocumalRuntimeException(e);
            }
        }
        return svc;
    }
    
    
    @Override
    public final ICategoryNodeBean createNodeBean(DocAbstractCategoryTreeNodeV4 svcNodeInfo) {
        ICategoryNodeBean nodeBean = new CategoryNodeBean(svcNodeInfo);
        // Children are converted only when the node reports them as valid; otherwise the bean is
        // returned with its child state as its constructor left it.
        if (svcNodeInfo.isValidChilds()) {
            // The child list is reset first, so a node with valid but zero children still ends
            // with an empty child list.
            nodeBean.setEmptyChilds();
            List<ICategoryNodeBean> nodeBeanList = createNodeBeanList(svcNodeInfo.getChilds());
            for (int i = 0; i < nodeBeanList.size(); i++) {
                nodeBean.addChild(nodeBeanList.get(i));
            }
            return nodeBean;
        } else {
            return nodeBean;
        }
    }
    
    @Override
    public final List<ICategoryNodeBean> createNodeBeanList(List<DocAbstractCategoryTreeNodeV4> svcNodeListInfo) {
        // Sized to the input and filled in the same order; an empty input gives an empty list, and
        // a null input throws.
        ArrayList<ICategoryNodeBean> list = new ArrayList<ICategoryNodeBean>(svcNodeListInfo.size());
        for (int i = 0; i < svcNodeListInfo.size(); i++) {
            list.add(createNodeBean(svcNodeListInfo.get(i)));
        }
        return list;
    }
    
    
    @Override
    protected final DocAbstractCategoryTreeNodeV4 createSvcNodeInfo(ICategoryNodeBean nodeBean) {
        // This cast works only for beans built by createNodeBean; any other ICategoryNodeBean
        // implementation throws ClassCastException.
        return ((CategoryNodeBean) nodeBean).getDocTreeNode();
    }
    
}
