package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A blog category and its sub-categories. */
@Keep
public class BlogCategory {
    private final String id;
    private final String name;
    private final String parent;
    private final List<BlogCategory> children = new ArrayList<>();

    public BlogCategory(String id, String name, String parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public List<BlogCategory> getChildren() { return children; }

    /**
     * Builds the tree from the blog API's flat map: category id to {name, parent}, where parent is
     * the parent's id (empty or "0" at the top). Returns the top-level categories in map order; a
     * category whose parent is not in the map counts as top-level.
     */
    public static List<BlogCategory> createTreeFromMap(Object data) {
        Map<String, BlogCategory> byId = new LinkedHashMap<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                if (!(e.getValue() instanceof Map)) continue;
                Map<?, ?> v = (Map<?, ?>) e.getValue();
                String id = String.valueOf(e.getKey());
                byId.put(id, new BlogCategory(id, text(v.get("name")), text(v.get("parent"))));
            }
        }
        List<BlogCategory> roots = new ArrayList<>();
        for (BlogCategory c : byId.values()) {
            BlogCategory parent = byId.get(c.parent);
            if (parent != null && parent != c) parent.children.add(c);
            else roots.add(c);
        }
        return roots;
    }

    private static String text(Object o) {
        if (o instanceof Double && (Double) o == Math.floor((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }
}
