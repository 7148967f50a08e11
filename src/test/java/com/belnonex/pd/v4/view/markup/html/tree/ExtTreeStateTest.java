package com.belnonex.pd.v4.view.markup.html.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.markup.html.tree.ITreeStateListener;
import org.junit.Test;

/**
 * The tree state keeps expansion and selection as the tree screens and the saved tree info expect.
 */
public class ExtTreeStateTest {

    @Test
    public void expansionFollowsTheModeOfTheNodeSet() {
        ExtTreeState state = new ExtTreeState();
        state.expandNode("a");
        assertTrue(state.isNodeExpanded("a"));
        assertFalse(state.isNodeExpanded("b"));

        // After expand all, the set holds the collapsed nodes instead.
        state.expandAll();
        state.collapseNode("b");
        assertTrue(state.isNodeExpanded("a"));
        assertFalse(state.isNodeExpanded("b"));

        // A saved state is put back as it was, whichever mode it was saved in.
        state.setNodes(Arrays.asList("c"));
        state.setNodesCollapsed(false);
        assertTrue(state.isNodeExpanded("c"));
        assertFalse(state.isNodeExpanded("a"));
    }

    @Test
    public void selectionRules() {
        ExtTreeState state = new ExtTreeState();
        state.selectNode("a", true);
        state.selectNode("b", true);
        assertEquals(Arrays.asList("b"), state.getSelectedNodes());

        state.setAllowSelectMultiple(true);
        state.selectNode("a", true);
        assertEquals(Arrays.asList("b", "a"), state.getSelectedNodes());

        // A tree that cannot select ignores new selections but still drops old ones.
        state.setSelectable(false);
        state.selectNode("c", true);
        state.selectNode("b", false);
        assertEquals(Arrays.asList("a"), state.getSelectedNodes());
    }

    @Test
    public void observerHearsChangesButNotRestoredState() {
        final List<String> heard = new ArrayList<String>();
        ExtTreeState state = new ExtTreeState();
        state.addTreeStateListener(new Recorder("listener", heard));
        state.setObserver(new Recorder("observer", heard));

        state.expandNode("a");
        assertEquals(Arrays.asList("listener expanded a", "observer expanded a"), heard);

        // Restoring saved state tells nobody, so the observer's own state is not changed under it.
        heard.clear();
        state.setNodes(Arrays.asList("x"));
        state.setSelectedNodes(Arrays.asList("x"));
        assertTrue(heard.isEmpty());

        // A new observer replaces the old one.
        state.setObserver(new Recorder("other", heard));
        state.selectNode("y", true);
        assertEquals(Arrays.asList("listener unselected x", "other unselected x", "listener selected y",
                "other selected y"), heard);
    }

    /**
     * Writes down what it is told.
     */
    private static final class Recorder implements ITreeStateListener {
        private final String name;
        private final List<String> heard;

        Recorder(final String argName, final List<String> argHeard) {
            this.name = argName;
            this.heard = argHeard;
        }

        public void allNodesCollapsed() {
            heard.add(name + " collapsed all");
        }

        public void allNodesExpanded() {
            heard.add(name + " expanded all");
        }

        public void nodeCollapsed(final Object node) {
            heard.add(name + " collapsed " + node);
        }

        public void nodeExpanded(final Object node) {
            heard.add(name + " expanded " + node);
        }

        public void nodeSelected(final Object node) {
            heard.add(name + " selected " + node);
        }

        public void nodeUnselected(final Object node) {
            heard.add(name + " unselected " + node);
        }
    }
}
