package com.jj.max.ui;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class FileTreePanel {
    /**
     * Opens a browsable tree of the file system roots, with a back button to return to the parent
     * form.
     */
    public void showFileTree(b.a.r.y parent) {
        b.a.r.y tree = new b.a.r.y("FileSystemTree", new b.a.r.f1.a_2());
        int color = 7829367;
        tree.T0().z0(color);
        UiUtil.addBackButton(tree, parent);

        b.a.r.l1.b_2 model = new b.a.r.l1.b_2() {
            @Override
            public boolean a(Object path) {
                // A path is a leaf exactly when it is not a directory.
                return !b.a.i.l.f().k((String) path);
            }

            @Override
            public Vector b(Object path) {
                String[] children;
                // A null path means the tree root, so the file system roots are listed, each
                // logged with its root type.
                if (path == null) {
                    String[] roots = b.a.i.l.f().i();
                    for (int i = 0; i < roots.length; ++i) {
                        b.a.r.i.t("files[" + i + "] = '" + roots[i]
                                + "' root type sd-card " + (b.a.r.i.j(roots[i]) == 2) + " (" + b.a.r.i.j(roots[i])
                                + ")");
                    }

                    return new Vector(Arrays.asList(roots));
                } else {
                    try {
                        children = b.a.i.l.f().l((String) path);
                    } catch (IOException ioError) {
                        b.a.r.i.u(ioError);
                        // An unreadable directory is shown empty rather than breaking the tree.
                        children = new String[0];
                    }

                    String prefix = (String) path;
                    Vector vector = new Vector();
                    int length = children.length;

                    for (int idx = 0; idx < length; ++idx) {
                        String child = children[idx];
                        // Children are joined to the parent path as is, so the parent must already
                        // end in a separator to form a valid path.
                        vector.add(prefix + child);
                    }

                    return vector;
                }
            }
        };

        b.a.r.l1.a_2 renderer = new b.a.r.l1.a_2(model) {
            @Override
            protected String u8(Object value) {
                String path = (String) value;
                // A folder's path ends in a slash, so the slash before its name is looked for
                // ahead of that one.
                int lastSlash = path.lastIndexOf("/", path.length() - 2);
                // Shows only the last segment, keeping its leading slash; a path without slashes
                // is shown whole.
                return lastSlash < 0 ? path : path.substring(lastSlash);
            }
        };

        tree.p6("Center", renderer);
        tree.Ja();
    }
}
