# Writes public.xml from R.java so that aapt gives each resource the id that R.java holds.
/static final class/ { type = $5 }
/public static int/ {
  split($4, kv, "="); name = kv[1]; id = kv[2]; sub(/;.*/, "", id)
  if (type == "style") gsub(/_/, ".", name)
  if (type == "id") ids = ids "  <item type=\"id\" name=\"" name "\"/>\n"
  pub = pub "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>\n"
}
END { printf "<resources>\n%s%s</resources>\n", ids, pub }
