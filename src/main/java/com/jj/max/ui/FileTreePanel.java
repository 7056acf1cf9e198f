/*
 * Shows the device file system as a tree on a new form with a back button to the parent form. An
 * anonymous TreeModel answers each query from the Tree directly from FileSystemStorage. A null
 * path yields the storage roots, a directory path yields its entries, and any path that is not a
 * directory is a leaf. Child paths are built by joining each entry name onto its parent path, and
 * the Tree subclass cuts those full paths down to short labels.
 */
package com.jj.max.ui;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class FileTreePanel {
    public void showFileTree(com.codename1.ui.Form parent) {
        com.codename1.ui.Form form = new com.codename1.ui.Form("FileSystemTree", new com.codename1.ui.layouts.BorderLayout());
        int color = 7829367;
        form.getAllStyles().setBgColor(color);
        UiUtil.addBackButton(form, parent);

        com.codename1.ui.tree.TreeModel model = new com.codename1.ui.tree.TreeModel() {
            @Override
            public boolean isLeaf(Object path) {
                return !com.codename1.io.FileSystemStorage.getInstance().isDirectory((String) path);
            }

            @Override
            public Vector getChildren(Object path) {
                String[] children;
                // The tree asks for the children of null to get its top level, so the roots are
                // returned here and each one is logged with its root type.
                if (path == null) {
                    String[] roots = com.codename1.io.FileSystemStorage.getInstance().getRoots();
                    for (int i = 0; i < roots.length; ++i) {
                        com.codename1.ui.CN.log("files[" + i + "] = '" + roots[i]
                                + "' root type sd-card " + (com.codename1.ui.CN.getFileSystemRootType(roots[i]) == 2) + " (" + com.codename1.ui.CN.getFileSystemRootType(roots[i])
                                + ")");
                    }

                    return new Vector(Arrays.asList(roots));
                } else {
                    try {
                        children = com.codename1.io.FileSystemStorage.getInstance().listFiles((String) path);
                    } catch (IOException ioError) {
                        // A folder that cannot be listed is logged and shown with no children, so
                        // one unreadable folder does not stop the tree.
                        com.codename1.ui.CN.log(ioError);
                        children = new String[0];
                    }

                    String prefix = (String) path;
                    Vector vector = new Vector();
                    int length = children.length;

                    for (int idx = 0; idx < length; ++idx) {
                        String child = children[idx];
                        // The entry name is joined directly onto the parent path, so the parent
                        // path must already end with a separator for the result to be a valid
                        // path.
                        vector.add(prefix + child);
                    }

                    return vector;
                }
            }
        };

        com.codename1.ui.tree.Tree tree = new com.codename1.ui.tree.Tree(model) {
            @Override
            protected String childToDisplayLabel(Object value) {
                String path = (String) value;
                // A folder's path ends in a slash, so the slash before its name is looked for
                // ahead of that one.
                int lastSlash = path.lastIndexOf("/", path.length() - 2);
                // For "/a/b/" the search starts at index 3 and finds the slash at index 2, so the
                // label is "/b/". A path with no slash before its last character is shown whole.
                return lastSlash < 0 ? path : path.substring(lastSlash);
            }
        };

        form.add("Center", tree);
        form.show();
    }
}
