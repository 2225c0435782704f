# Writes a library's R.java: the symbols of its own R.txt (second file) with the ids of the app's R.txt (first file).
# R.txt lines: "int TYPE NAME VALUE" or "int[] styleable NAME { v, ... }".
FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; next }
FNR == 1 { print "package " pkg ";\n\npublic final class R {" }
{
  type = $2; name = $3; key = type " " name
  if (!(key in val)) next
  if (!(type in seen)) { seen[type] = 1; order[++n] = type }
  decl = ($1 == "int[]") ? "public static final int[] " name " = " val[key] ";" : "public static final int " name " = " val[key] ";"
  body[type] = body[type] "    " decl "\n"
}
END {
  for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
  print "}"
}
