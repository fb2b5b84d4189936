package app.tree;

import java.util.Comparator;

/**
 * Node holding one entry; the subclass fixes its color. Insert and remove follow the left-leaning
 * red-black tree and build new nodes along the changed path, so an existing tree is never altered
 * and old maps stay valid.
 */
public abstract class ValueNode<K, V> implements TreeNode<K, V> {
    private final K key;

    private final V value;

    // Not final only for setLeft while TreeBuilder builds.
    private TreeNode<K, V> left;

    private final TreeNode<K, V> right;

    // Counted on the first size call, which comes after building is done.
    private int size = -1;

    /** A null child means the empty node. */
    public ValueNode(K key, V value, TreeNode<K, V> left, TreeNode<K, V> right) {
        this.key = key;
        this.value = value;
        this.left = orEmpty(left);
        this.right = orEmpty(right);
    }

    /** Only for TreeBuilder, before the tree is shared. */
    public void setLeft(TreeNode<K, V> left) {
        this.left = orEmpty(left);
        this.size = -1;
    }

    @Override
    public TreeNode<K, V> copy(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right) {
        return make(key != null ? key : this.key, value != null ? value : this.value,
                color != null ? color : colorOf(this), left != null ? left : this.left,
                right != null ? right : this.right);
    }

    @Override
    public TreeNode<K, V> insert(K key, V value, Comparator<K> comparator) {
        int cmp = comparator.compare(key, this.key);
        if (cmp == 0) {
            // Keeps the stored key, as java.util.TreeMap does.
            return make(this.key, value, colorOf(this), this.left, this.right);
        }

        TreeNode<K, V> node = cmp < 0
                ? withLeft(this, this.left.insert(key, value, comparator))
                : withRight(this, this.right.insert(key, value, comparator));
        return balance(node);
    }

    @Override
    public TreeNode<K, V> remove(K key, Comparator<K> comparator) {
        if (!contains(this, key, comparator)) {
            return this;
        }

        // The descent needs the root or one of its children red.
        TreeNode<K, V> root = this;
        if (!this.left.isRed() && !this.right.isRed()) {
            root = make(this.key, this.value, Color.RED, this.left, this.right);
        }

        return delete(root, key, comparator);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int size() {
        if (this.size < 0) {
            this.size = this.left.size() + 1 + this.right.size();
        }

        return this.size;
    }

    @Override
    public K getKey() {
        return this.key;
    }

    @Override
    public V getValue() {
        return this.value;
    }

    @Override
    public TreeNode<K, V> getLeft() {
        return this.left;
    }

    @Override
    public TreeNode<K, V> getRight() {
        return this.right;
    }

    @Override
    public TreeNode<K, V> min() {
        return this.left.isEmpty() ? this : this.left.min();
    }

    @Override
    public void visit(Visitor<K, V> visitor) {
        this.left.visit(visitor);
        visitor.visitEntry(this.key, this.value);
        this.right.visit(visitor);
    }

    private static <K, V> TreeNode<K, V> orEmpty(TreeNode<K, V> node) {
        return node != null ? node : EmptyNode.INSTANCE;
    }

    private static Color colorOf(TreeNode<?, ?> node) {
        return node.isRed() ? Color.RED : Color.BLACK;
    }

    /** Unlike copy, this takes every part as given, so a null value stays null. */
    private static <K, V> TreeNode<K, V> make(K key, V value, Color color, TreeNode<K, V> left, TreeNode<K, V> right) {
        return color == Color.RED ? new RedNode<>(key, value, left, right) : new BlackNode<>(key, value, left, right);
    }

    private static <K, V> TreeNode<K, V> withLeft(TreeNode<K, V> h, TreeNode<K, V> left) {
        return make(h.getKey(), h.getValue(), colorOf(h), left, h.getRight());
    }

    private static <K, V> TreeNode<K, V> withRight(TreeNode<K, V> h, TreeNode<K, V> right) {
        return make(h.getKey(), h.getValue(), colorOf(h), h.getLeft(), right);
    }

    private static <K, V> boolean contains(TreeNode<K, V> node, K key, Comparator<K> comparator) {
        while (!node.isEmpty()) {
            int cmp = comparator.compare(key, node.getKey());
            if (cmp == 0) {
                return true;
            }

            node = cmp < 0 ? node.getLeft() : node.getRight();
        }

        return false;
    }

    /** Turns a right-leaning red link into a left-leaning one. */
    private static <K, V> TreeNode<K, V> rotateLeft(TreeNode<K, V> h) {
        TreeNode<K, V> x = h.getRight();
        TreeNode<K, V> lower = make(h.getKey(), h.getValue(), Color.RED, h.getLeft(), x.getLeft());
        return make(x.getKey(), x.getValue(), colorOf(h), lower, x.getRight());
    }

    /** Turns a left-leaning red link into a right-leaning one. */
    private static <K, V> TreeNode<K, V> rotateRight(TreeNode<K, V> h) {
        TreeNode<K, V> x = h.getLeft();
        TreeNode<K, V> lower = make(h.getKey(), h.getValue(), Color.RED, x.getRight(), h.getRight());
        return make(x.getKey(), x.getValue(), colorOf(h), x.getLeft(), lower);
    }

    /** Inverts the colors of h and both its children. */
    private static <K, V> TreeNode<K, V> flipColors(TreeNode<K, V> h) {
        return make(h.getKey(), h.getValue(), flipped(h), flip(h.getLeft()), flip(h.getRight()));
    }

    private static <K, V> TreeNode<K, V> flip(TreeNode<K, V> node) {
        return node.isEmpty() ? node : make(node.getKey(), node.getValue(), flipped(node), node.getLeft(), node.getRight());
    }

    private static Color flipped(TreeNode<?, ?> node) {
        return node.isRed() ? Color.BLACK : Color.RED;
    }

    /** Restores the left-leaning shape on the way back up. */
    private static <K, V> TreeNode<K, V> balance(TreeNode<K, V> h) {
        if (h.getRight().isRed() && !h.getLeft().isRed()) {
            h = rotateLeft(h);
        }

        if (h.getLeft().isRed() && h.getLeft().getLeft().isRed()) {
            h = rotateRight(h);
        }

        if (h.getLeft().isRed() && h.getRight().isRed()) {
            h = flipColors(h);
        }

        return h;
    }

    /** With h red and both its children black, makes h's left child or one of its children red. */
    private static <K, V> TreeNode<K, V> moveRedLeft(TreeNode<K, V> h) {
        h = flipColors(h);
        if (h.getRight().getLeft().isRed()) {
            h = withRight(h, rotateRight(h.getRight()));
            h = flipColors(rotateLeft(h));
        }

        return h;
    }

    /** With h red and both its children black, makes h's right child or one of its children red. */
    private static <K, V> TreeNode<K, V> moveRedRight(TreeNode<K, V> h) {
        h = flipColors(h);
        if (h.getLeft().getLeft().isRed()) {
            h = flipColors(rotateRight(h));
        }

        return h;
    }

    /** Removes the smallest entry; h or its left child is red. */
    private static <K, V> TreeNode<K, V> deleteMin(TreeNode<K, V> h) {
        if (h.getLeft().isEmpty()) {
            // A left-leaning node without a left child has no right child either.
            return h.getLeft();
        }

        if (!h.getLeft().isRed() && !h.getLeft().getLeft().isRed()) {
            h = moveRedLeft(h);
        }

        return balance(withLeft(h, deleteMin(h.getLeft())));
    }

    /** Removes key, which must be in the subtree; h or one of its children is red. */
    private static <K, V> TreeNode<K, V> delete(TreeNode<K, V> h, K key, Comparator<K> comparator) {
        if (comparator.compare(key, h.getKey()) < 0) {
            if (!h.getLeft().isRed() && !h.getLeft().getLeft().isRed()) {
                h = moveRedLeft(h);
            }

            h = withLeft(h, delete(h.getLeft(), key, comparator));
        } else {
            if (h.getLeft().isRed()) {
                h = rotateRight(h);
            }

            if (comparator.compare(key, h.getKey()) == 0 && h.getRight().isEmpty()) {
                return h.getRight();
            }

            if (!h.getRight().isRed() && !h.getRight().getLeft().isRed()) {
                h = moveRedRight(h);
            }

            if (comparator.compare(key, h.getKey()) == 0) {
                // Replaces the entry with its successor, then removes the successor below.
                TreeNode<K, V> successor = h.getRight().min();
                h = make(successor.getKey(), successor.getValue(), colorOf(h), h.getLeft(), deleteMin(h.getRight()));
            } else {
                h = withRight(h, delete(h.getRight(), key, comparator));
            }
        }

        return balance(h);
    }
}
