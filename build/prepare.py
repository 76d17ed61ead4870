#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for (run by exec-maven-plugin in generate-sources).

1. Unpacks every AAR that maven-dependency-plugin copied to BUILD/aars and puts its classes into
   BUILD/classes, where kotlinc, javac and the tests find them.
2. Runs Debian's aapt over the app's and the libraries' resources: R.java for the app and for each
   library package, and the resource apk that Robolectric reads (BUILD/resources.ap_).
3. Writes the ViewBinding classes (com.solsato.zhaopin.databinding.*) from src/main/res/layout.
4. Writes com/android/tools/test_config.properties for Robolectric into BUILD/test-classes.
Usage: prepare.py BUILD_DIR
"""
import os, re, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target"))
PACKAGE = "com.solsato.zhaopin"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GEN = os.path.join(BUILD, "generated-sources/android")
ANDROID = "{http://schemas.android.com/apk/res/android}"


def fix_values(res):
    """aapt v1 reads <id name="x"/> only in its older spelling <item type="id" name="x"/>."""
    for folder in os.listdir(res) if os.path.isdir(res) else []:
        if not folder.startswith("values"):
            continue
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            text = open(path, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*(/>|></id>)', r'<item type="id" name="\1"/>', text)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)


def unpack_aars():
    """Returns [(package, res dir)] of the AARs that have resources."""
    classes = os.path.join(BUILD, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    aars = os.path.join(BUILD, "aars")
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        out = os.path.join(BUILD, "aar", name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libdir = os.path.join(out, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
            for jar in filter(os.path.isfile, jars):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [m for m in z.namelist() if not m.upper().endswith("MANIFEST.MF")])
            fix_values(os.path.join(out, "res"))
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            libs.append((package, res))
    return libs


def run_aapt(libs):
    os.makedirs(GEN, exist_ok=True)
    assets = os.path.join(BUILD, "assets")
    os.makedirs(assets, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
           "-S", RES]
    for _, res in libs:
        cmd += ["-S", res]
    extra = sorted({p for p, _ in libs} - {PACKAGE})
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    cmd += ["-J", GEN, "-F", os.path.join(BUILD, "resources.ap_"), "-A", assets]
    subprocess.run(cmd, check=True)
    return assets


def java_type(tag):
    if "." in tag:
        return tag
    if tag in ("View", "ViewGroup", "SurfaceView", "TextureView"):
        return "android.view." + tag
    if tag == "WebView":
        return "android.webkit.WebView"
    return "android.widget." + tag


def class_name(layout):
    return "".join(p[:1].upper() + p[1:] for p in layout.split("_") if p) + "Binding"


def field_name(view_id):
    parts = [p for p in re.split(r"[^a-zA-Z0-9]", view_id) if p]
    return parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])


def write_binding(path, out_dir):
    layout = os.path.splitext(os.path.basename(path))[0]
    root = ET.parse(path).getroot()
    root_type = java_type(root.get("class") if root.tag == "view" else root.tag)
    fields = {}
    for el in root.iter():
        view_id = el.get(ANDROID + "id", "")
        if not view_id.startswith("@+id/") and not view_id.startswith("@id/"):
            continue
        if el.tag in ("fragment", "merge", "requestFocus"):
            continue
        rid = view_id.split("/", 1)[1]
        name = field_name(rid)
        if name in fields:
            continue
        if el.tag == "include":
            fields[name] = (rid, class_name(el.get("layout").split("/", 1)[1]), True)
        else:
            fields[name] = (rid, java_type(el.get("class") if el.tag == "view" else el.tag), False)
    cls = class_name(layout)
    lines = ["package %s.databinding;" % PACKAGE, "",
             "import android.view.LayoutInflater;", "import android.view.View;",
             "import android.view.ViewGroup;", "import %s.R;" % PACKAGE, "",
             "/** Generated by build/prepare.py from res/layout/%s.xml. */" % os.path.basename(path),
             "public final class %s implements androidx.viewbinding.ViewBinding {" % cls,
             "  private final %s rootView;" % root_type]
    lines += ["  public final %s %s;" % (t, n) for n, (_, t, _) in fields.items()]
    params = ", ".join(["%s rootView" % root_type] + ["%s %s" % (t, n) for n, (_, t, _) in fields.items()])
    lines += ["", "  private %s(%s) {" % (cls, params), "    this.rootView = rootView;"]
    lines += ["    this.%s = %s;" % (n, n) for n in fields]
    lines += ["  }", "", "  @Override", "  public %s getRoot() {" % root_type, "    return rootView;", "  }", "",
              "  public static %s inflate(LayoutInflater inflater) {" % cls,
              "    return inflate(inflater, null, false);", "  }", "",
              "  public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {" % cls,
              "    View root = inflater.inflate(R.layout.%s, parent, false);" % layout,
              "    if (attachToParent) {", "      parent.addView(root);", "    }",
              "    return bind(root);", "  }", "",
              "  private static View find(View rootView, int id) {",
              "    View view = rootView.findViewById(id);",
              "    if (view == null) {",
              "      throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(id));",
              "    }", "    return view;", "  }", "",
              "  public static %s bind(View rootView) {" % cls]
    args = ["(%s) rootView" % root_type]
    for n, (rid, t, include) in fields.items():
        if include:
            args.append("%s.bind(find(rootView, R.id.%s))" % (t, rid))
        else:
            args.append("(%s) find(rootView, R.id.%s)" % (t, rid))
    lines += ["    return new %s(%s);" % (cls, ",\n        ".join(args)), "  }", "}", ""]
    with open(os.path.join(out_dir, cls + ".java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines))


def write_bindings():
    out_dir = os.path.join(GEN, PACKAGE.replace(".", "/"), "databinding")
    os.makedirs(out_dir, exist_ok=True)
    for old in os.listdir(out_dir):
        os.remove(os.path.join(out_dir, old))
    layouts = os.path.join(RES, "layout")
    for name in sorted(os.listdir(layouts)) if os.path.isdir(layouts) else []:
        if name.endswith(".xml"):
            write_binding(os.path.join(layouts, name), out_dir)


def write_test_config(assets):
    out = os.path.join(BUILD, "test-classes/com/android/tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(BUILD, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    write_test_config(run_aapt(unpack_aars()))
    write_bindings()
