#!/usr/bin/env python3
"""Generates the data-binding classes, as the Android build's data-binding compiler would.

Usage: bindings.py <project root> <output source dir>

Reads every layout under src/main/res/layout*/. A layout whose root carries
  tools:bindingClass="pkg.Impl"        the class its mapper constructs,
  tools:bindingChain="pkg.A,pkg.B"     the binding types the code uses for it (A is the top),
  tools:bindingVariables="x,y:pkg.T"   the variables the code sets (typed Object unless ":type" follows),
gets its classes: each chain class is an abstract ViewDataBinding (the top one holds a final
field per view with an id, typed by the view's class, and the variables), the Impl extends the
last of them, finds the views with mapBindings, sets the root tag and implements invalidateAll,
hasPendingBindings, setVariable, onFieldChange and executeBindings. Views are bound to typed variables
with the subset of data-binding expressions the layouts use, on the root or a view with an id:
  android:text="@{v.a}" or "@{String.valueOf(v.a)}"   v.a read through v's getter (getA(), or isA() for isA);
                                                      an int is taken as a string resource, as setText(int) does
  android:onClick="@{() -> v.m(w, x.a)}"             calls v.m(...) when the view is tapped
A setter of a variable an expression reads marks the binding dirty and requests a rebind (invalidateAll);
executeBindings applies the expressions, each skipped (a click: at the tap) while a variable it reads is
null. Any other @{...} stops the run. aapt reads the layouts with these attributes taken out
(build/android_libs.py). Every other class a source-tree mapper builds for the layout is generated
too (on the chain's last class, or on the layout's own class). Classes that already stand in the sources are not generated again. It also writes the BR
classes, one mapper that holds the layouts no source-tree mapper holds, the module mappers that
collectDependencies() names and no source holds, and androidx.databinding.DataBinderMapperImpl, the merged mapper DataBindingUtil uses.
"""
import glob, os, re, shutil, sys
import xml.etree.ElementTree as ET

root, out = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
shutil.rmtree(out, ignore_errors=True)   # no class of an earlier run stays behind
A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
APP_R = 'com.dornerio.tbapp.R'

def source_exists(fqn):
    rel = fqn.replace('.', '/')
    return any(os.path.exists(os.path.join(root, base, rel + ext))
               for base in ('src/main/java', 'pending/src/main/java', 'stubs/sdk') for ext in ('.java', '.kt'))

def camel(name):
    if '_' not in name:
        return name
    parts = [p for p in name.split('_') if p]
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])

WIDGET_PKGS = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view', 'TextureView': 'android.view',
               'WebView': 'android.webkit'}
def view_class(tag):
    if '.' in tag:
        return tag
    return WIDGET_PKGS.get(tag, 'android.widget') + '.' + tag

layouts = {}   # (folder, name) -> parsed
for path in sorted(glob.glob(os.path.join(root, 'src/main/res/layout*/*.xml'))):
    folder, name = os.path.basename(os.path.dirname(path)), os.path.basename(path)[:-4]
    el = ET.parse(path).getroot()
    layouts[(folder, name)] = el

def info(el):
    return (el.get(T + 'bindingClass') or '', [c for c in (el.get(T + 'bindingChain') or '').split(',') if c],
            [v for v in (el.get(T + 'bindingVariables') or '').split(',') if v])

PRIMITIVES = {'boolean', 'byte', 'char', 'short', 'int', 'long', 'float', 'double'}
PATH = r'[A-Za-z_]\w*(?:\.[A-Za-z_]\w*)*'

def upper(name):
    return name[:1].upper() + name[1:]

def bound(folder, name, el):
    """The layout's @{...} attributes as Java statements for executeBindings, and the variables they read."""
    types = dict(var_type(v) for v in info(el)[2])
    statements, read = [], set()
    def path(text, used):
        var, *props = text.split('.')
        if var not in types:
            sys.exit('%s/%s: %s is no variable of the layout' % (folder, name, var))
        used.append(var)
        return 'm' + upper(var) + ''.join('.%s()' % (p if re.match(r'is[A-Z]', p) else 'get' + upper(p)) for p in props)
    def guarded(used, statement):
        checks = ' && '.join(dict.fromkeys('m%s != null' % upper(v) for v in used if types[v] not in PRIMITIVES))
        return 'if (%s) %s' % (checks, statement) if checks else statement
    for node in el.iter():
        for attr, value in node.attrib.items():
            m = re.fullmatch(r'@\{(.*)\}', value.strip(), re.S)
            if not m:
                continue
            expr, used = m.group(1).strip(), []
            vid = node.get(A + 'id')
            if node is not el and not vid:
                sys.exit('%s/%s: a view with an expression needs an id' % (folder, name))
            view = 'getRoot()' if node is el else 'this.' + camel(vid.split('/')[-1])
            text = re.fullmatch(r'String\.valueOf\((%s)\)|(%s)' % (PATH, PATH), expr)
            click = re.fullmatch(r'\(\)\s*->\s*(%s)\.(\w+)\(\s*(%s(?:\s*,\s*%s)*)?\s*\)' % (PATH, PATH, PATH), expr)
            if attr == A + 'text' and text:
                code = path(text.group(1) or text.group(2), used)
                statements.append(guarded(used, '%s.setText(%s);' % (view, 'String.valueOf(%s)' % code if text.group(1) else code)))
            elif attr == A + 'onClick' and click:
                receiver = path(click.group(1), used)
                args = ', '.join(path(a.strip(), used) for a in (click.group(3) or '').split(',') if a.strip())
                call = '%s.%s(%s);' % (receiver, click.group(2), args)
                # the listener reads the variables when the view is tapped
                statements.append('%s.setOnClickListener(v -> {\n      %s\n    });' % (view, guarded(used, call)))
            else:
                sys.exit('%s/%s: %s="%s" is outside the expressions bindings.py compiles' % (folder, name, attr, value))
            read.update(used)
    return statements, read

top_of_layout = {}
for (folder, name), el in layouts.items():
    cls, chain, _ = info(el)
    if cls and folder == 'layout':
        top_of_layout[name] = (chain[0] if chain else cls, cls)

def views_of(el):
    """[(field, id, type or ('include', layout))] in document order, the root excluded."""
    found = []
    def walk(node):
        for child in node:
            vid = child.get(A + 'id')
            if child.tag == 'include':
                inc = child.get('layout').split('/')[-1]
                if vid and inc in top_of_layout:
                    found.append((camel(vid.split('/')[-1]), vid.split('/')[-1], ('include', inc)))
                continue
            if vid:
                found.append((camel(vid.split('/')[-1]), vid.split('/')[-1], view_class(child.tag)))
            walk(child)
    walk(el)
    seen, result = set(), []
    for f in found:
        if f[0] not in seen:
            seen.add(f[0]); result.append(f)
    return result

variables = set()
for el in layouts.values():
    variables.update(v.split(':')[0] for v in info(el)[2])
br_names = ['_all'] + sorted(variables)

def write(fqn, text):
    path = os.path.join(out, fqn.replace('.', '/') + '.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(text)

def split(fqn):
    return fqn.rsplit('.', 1) if '.' in fqn else ('', fqn)

def statics(simple, layout):
    return '''
  public static {s} inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {{
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }}

  public static {s} inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {{
    return ViewDataBinding.<{s}>inflateInternal(inflater, {r}.layout.{l}, root, attachToRoot, component);
  }}

  public static {s} inflate(LayoutInflater inflater) {{
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }}

  public static {s} inflate(LayoutInflater inflater, Object component) {{
    return ViewDataBinding.<{s}>inflateInternal(inflater, {r}.layout.{l}, null, false, component);
  }}

  public static {s} bind(View view) {{
    return bind(view, DataBindingUtil.getDefaultComponent());
  }}

  public static {s} bind(View view, Object component) {{
    return ({s}) ViewDataBinding.bind(component, view, {r}.layout.{l});
  }}
'''.format(s=simple, r=APP_R, l=layout)

HEAD = '''package {p};

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

'''

def var_type(spec):
    name, _, t = spec.partition(':')
    return name, t or 'Object'

def gen_top(fqn, layout, views, vars_, abstract, impl_body=''):
    pkg, simple = split(fqn)
    fields = ''.join('  public final %s %s;\n' % (top_of_layout[t[1]][0] if isinstance(t, tuple) else t, f) for f, _, t in views)
    ids = ''.join('    sViewsWithIds.put(%s.id.%s, %d);\n' % (APP_R, vid, i + 1) for i, (_, vid, _) in enumerate(views))
    assigns = ''
    for i, (f, _, t) in enumerate(views):
        if isinstance(t, tuple):
            assigns += '    this.%s = new %s(component, (View) bindings[%d]);\n' % (f, top_of_layout[t[1]][1], i + 1)
        else:
            assigns += '    this.%s = (%s) bindings[%d];\n' % (f, t, i + 1)
    var_code = ''.join('''
  protected {t} m{U};

  public void set{U}({t} {v}) {{
    this.m{U} = {v};{rebind}
  }}

  public {t} get{U}() {{
    return m{U};
  }}
'''.format(U=v[:1].upper() + v[1:], v=v, t=t, rebind='\n    invalidateAll();' if v in bound_vars.get(layout, ()) else '')
                   for v, t in map(var_type, vars_))
    ctor_vis = 'protected' if abstract else 'private'
    return HEAD.format(p=pkg) + '''/** Binding of layout {l}: one field per view with an id. */
public {a}class {s} extends ViewDataBinding {{

  static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {{
{ids}  }}

{fields}{vars}
  {cv} {s}(DataBindingComponent component, View root, Object[] bindings) {{
    super(component, root, 0);
{assigns}  }}

  protected static Object[] mapViews(DataBindingComponent component, View root) {{
    return mapBindings(component, root, {n}, null, sViewsWithIds);
  }}
{st}{impl}}}
'''.format(l=layout, a='abstract ' if abstract else '', s=simple, ids=ids, fields=fields, vars=var_code, cv=ctor_vis,
           assigns=assigns, n=len(views) + 1, st=statics(simple, layout), impl=impl_body)

def impl_body(simple, vars_, public_ctor, statements=()):
    cases = ''.join('    if (%s.BR.%s == variableId) {\n      set%s((%s) variable);\n      return true;\n    }\n' % (APP_R[:-2], v, v[:1].upper() + v[1:], t) for v, t in map(var_type, vars_))
    return '''
  private long mDirtyFlags = -1L;

  public {s}(DataBindingComponent component, View root) {{
    this(component, root, mapViews(component, root));
  }}
{ctor}
  @Override
  public void invalidateAll() {{
    synchronized (this) {{
      mDirtyFlags = 0x1L;
    }}
    requestRebind();
  }}

  @Override
  public boolean hasPendingBindings() {{
    synchronized (this) {{
      return mDirtyFlags != 0;
    }}
  }}

  @Override
  public boolean setVariable(int variableId, Object variable) {{
{cases}    return false;
  }}

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {{
    return false;
  }}

  @Override
  protected void executeBindings() {{
    synchronized (this) {{
      mDirtyFlags = 0;
    }}
{binds}  }}
'''.format(s=simple, cases=cases, ctor=public_ctor, binds=''.join('    %s\n' % st for st in statements))

# the source-tree mappers (DataBinderMapperImpl.java): which class each builds for each layout variant
mapped = {}   # (folder, layout) -> [class fqn, ...]
for p in sorted(glob.glob(os.path.join(root, 'src/main/java/**/DataBinderMapperImpl.java'), recursive=True)):
    src = open(p).read()
    pkg = re.search(r'^package ([\w.]+);', src, re.M).group(1)
    imported = dict((i.rsplit('.', 1)[-1], i) for i in re.findall(r'^import ([\w.]+);', src, re.M))
    for tag, c in re.findall(r'"(layout[\w-]*/\w+)_0"\.equals\(tag\)\)\s*\{(?:\s*//[^\n]*)*\s*return new ([\w.]+)\(', src):
        fq = c if '.' in c else imported.get(c, pkg + '.' + c)
        classes = mapped.setdefault(tuple(tag.split('/')), [])
        if fq not in classes:
            classes.append(fq)

def impl_class(folder, name, cls, sup, vars_, extended):
    """A concrete binding of the layout: on the chain's last class, on the layout's first class, or alone."""
    pkg, simple = split(cls)
    if sup:
        return HEAD.format(p=pkg) + '''/** Binding of layout {f}/{l}. */
public class {s} extends {sup} {{
{body}
  {cv} {s}(DataBindingComponent component, View root, Object[] bindings) {{
    super(component, root, bindings);
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }}
{st}}}
'''.format(f=folder, l=name, s=simple, sup=sup, cv='protected' if extended else 'private',
           body=impl_body(simple, vars_, '', binds[(folder, name)]).rstrip('\n'), st=statics(simple, name))
    return standalone(cls, name, views_of(layouts[(folder, name)]), vars_, extended, binds[(folder, name)])

def standalone(cls, name, views, vars_, extended, statements=()):
    """A concrete binding that holds its own views; its constructor is protected when a class extends it."""
    simple = split(cls)[1]
    body = impl_body(simple, vars_, '', statements).replace('this(component, root, mapViews(component, root));',
                                              'this(component, root, mapViews(component, root));\n    root.setTag(null);\n    setRootTag(root);\n    invalidateAll();')
    text = gen_top(cls, name, views, vars_, False, body)
    return text.replace('  private %s(DataBindingComponent component, View root, Object[] bindings) {' % simple,
                        '  protected %s(DataBindingComponent component, View root, Object[] bindings) {' % simple) if extended else text

# each layout's bound expressions, and per layout name the variables they read (their setters request a rebind)
binds, bound_vars = {}, {}
for (folder, name), el in layouts.items():
    binds[(folder, name)], read = bound(folder, name, el)
    bound_vars.setdefault(name, set()).update(read)

generated_mapped = []   # (folder, layout, impl fqn): layouts no source-tree mapper holds
done = set()
for (folder, name), el in sorted(layouts.items()):
    cls, chain, vars_ = info(el)
    # the layout's own class first, then every other class a mapper builds for it
    classes = ([cls] if cls else []) + [c for c in mapped.get((folder, name), []) if c != cls]
    if not classes:
        continue
    if cls and (folder, name) not in mapped:
        generated_mapped.append((folder, name, cls))
    views = views_of(el)
    for i, c in enumerate(chain):
        if c in done or source_exists(c):
            continue
        done.add(c)
        pkg, simple = split(c)
        if i == 0 and any(c in cs for cs in mapped.values()):
            # a mapper builds the top class itself for another layout: concrete, and still a base
            write(c, standalone(c, name, views, vars_, True))
        elif i == 0:
            write(c, gen_top(c, name, views, vars_, True))
        else:
            write(c, HEAD.format(p=pkg) + '''/** Binding of layout {l}, under the name this part of the code uses. */
public abstract class {s} extends {sup} {{

  protected {s}(DataBindingComponent component, View root, Object[] bindings) {{
    super(component, root, bindings);
  }}
{st}}}
'''.format(l=name, s=simple, sup=chain[i - 1], st=statics(simple, name)))
    for k, c in enumerate(classes):
        if c in done or source_exists(c):
            continue
        done.add(c)
        # a second class of a layout without a chain extends the first, so both are its binding type
        sup = chain[-1] if chain else (classes[0] if k else None)
        write(c, impl_class(folder, name, c, sup, vars_, k == 0 and not chain and len(classes) > 1))

# BR: one set of ids for every package that reads them
for pkg in ('com.dornerio.tbapp', 'livechat', 'studymodule'):
    write(pkg + '.BR', 'package %s;\n\n/** Ids of the bindable variables. */\npublic class BR {\n%s}\n' % (
        pkg, ''.join('  public static final int %s = %d;\n' % (n, i) for i, n in enumerate(br_names))))

# the mapper for layouts no source-tree mapper holds
cases = ''
lookups = ''.join('      TAGS.put("%s/%s_0", %s.layout.%s);\n' % (f, n, APP_R, n) for f, n, _ in generated_mapped)
# layouts with a portrait and a landscape class share one id: group them
by_name = {}
for folder, name, cls in generated_mapped:
    by_name.setdefault(name, []).append((folder, cls))
names = sorted(by_name)
keys = ''.join('    LOOKUP.put(%s.layout.%s, %d);\n' % (APP_R, n, i + 1) for i, n in enumerate(names))
for i, n in enumerate(names):
    checks = ''.join('        if ("%s/%s_0".equals(tag)) {\n          return new %s(component, view);\n        }\n' % (f, n, c) for f, c in by_name[n])
    cases += '      case %d: {\n%s        throw new IllegalArgumentException("The tag for %s is invalid. Received: " + tag);\n      }\n' % (i + 1, checks, n)
write('androidx.databinding.GeneratedLayoutsMapper', '''package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.HashMap;

/** Maps the layouts whose bindings the data-binding step generated and no kept mapper holds. */
public class GeneratedLayoutsMapper extends DataBinderMapper {{

  private static final SparseIntArray LOOKUP = new SparseIntArray({n});

  static {{
{keys}  }}

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {{
    int local = LOOKUP.get(layoutId);
    if (local == 0) {{
      return null;
    }}
    final Object tag = view.getTag();
    if (tag == null) {{
      throw new RuntimeException("view must have a tag");
    }}
    switch (local) {{
{cases}    }}
    return null;
  }}

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {{
    return null;
  }}

  @Override
  public int getLayoutId(String tag) {{
    if (tag == null) {{
      return 0;
    }}
    Integer id = Tags.TAGS.get(tag);
    return id == null ? 0 : id;
  }}

  @Override
  public String convertBrIdToString(int localId) {{
    return Names.NAMES.get(localId);
  }}

  private static class Tags {{
    static final HashMap<String, Integer> TAGS = new HashMap<>();

    static {{
{lookups}    }}
  }}

  private static class Names {{
    static final android.util.SparseArray<String> NAMES = new android.util.SparseArray<>();

    static {{
{names}    }}
  }}
}}
'''.format(n=len(names), keys=keys, cases=cases, lookups=lookups,
           names=''.join('      NAMES.put(%d, "%s");\n' % (i, n) for i, n in enumerate(br_names))))

# module mappers that collectDependencies() names and no source holds: their layouts live in the
# one resource table and in GeneratedLayoutsMapper, so each holds none of its own
deps = set()
for p in glob.glob(os.path.join(root, '*/src/main/java/**/DataBinderMapperImpl.java'), recursive=True) + \
        glob.glob(os.path.join(root, 'src/main/java/**/DataBinderMapperImpl.java'), recursive=True):
    deps.update(re.findall(r'new ([\w.]+)\.DataBinderMapperImpl\(\)', open(p).read()))
for pkg in sorted(deps):
    fqn = pkg + '.DataBinderMapperImpl'
    if pkg == 'androidx.databinding.library.baseAdapters' or source_exists(fqn):
        continue
    write(fqn, '''package {p};

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Mapper of module {p}: its layouts are held by the app's generated mapper. */
public class DataBinderMapperImpl extends DataBinderMapper {{

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {{
    return null;
  }}

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {{
    return null;
  }}

  @Override
  public int getLayoutId(String tag) {{
    return 0;
  }}

  @Override
  public String convertBrIdToString(int localId) {{
    return null;
  }}
}}
'''.format(p=pkg))

# the merged mapper that DataBindingUtil constructs
app_mapper = 'com.dornerio.tbapp.DataBinderMapperImpl'
adds = '    addMapper(new GeneratedLayoutsMapper());\n'
if os.path.exists(os.path.join(root, 'src/main/java', app_mapper.replace('.', '/') + '.java')):
    adds = '    addMapper(new %s());\n' % app_mapper + adds
write('androidx.databinding.DataBinderMapperImpl', '''package androidx.databinding;

/** The app's merged mapper: the app module's mapper (which adds its dependencies) and the generated one. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {{

  DataBinderMapperImpl() {{
{adds}  }}
}}
'''.format(adds=adds))
