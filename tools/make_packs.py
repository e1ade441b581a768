#!/usr/bin/env python3
"""Writes the placeholder image packs read by app/imageloader/PackedImageLoader: src/main/assets/*.pkg
and src/main/res/raw/{misc,winner,winstyle}.pkg. Every entry is a solid PNG drawn here (one filled
rectangle with a border and a label in a built-in 5x7 font); nothing is read or fetched.
Pack layout: "count\\1headerSize\\1" in hex, then "name,lenHex\\1" per entry, then the entries back
to back. Run from the repository root: python3 tools/make_packs.py"""
import colorsys, os, struct, zlib

GLYPHS = dict(zip("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 -[]./+%", """
	0E11111F111111 1E11111E11111E 0E11101010110E 1E11111111111E 1F10101E10101F 1F10101E101010 0E11101711110F
	1111111F111111 0E04040404040E 0702020202120C 11121418141211 1010101010101F 111B1515111111 11111915131111
	0E11111111110E 1E11111E101010 0E11111115120D 1E11111E141211 0F10100E01011E 1F040404040404 1111111111110E
	11111111110A04 1111111515150A 11110A040A1111 1111110A040404 1F01020408101F 0E11131519110E 040C040404040E
	0E11010204081F 1F02040201110E 02060A121F0202 1F101E0101110E 0608101E11110E 1F010204080808 0E11110E11110E
	0E11110F01020C 00000000000000 0000001F000000 0E08080808080E 0E02020202020E 00000000000C0C 00010204081000
	0004041F040400 18190204081303""".split()))
TILES = [c for s, n in ((1, 9), (2, 9), (3, 9), (4, 4), (5, 3), (6, 8)) for c in range(s * 10 + 1, s * 10 + n + 1)]
SUIT = {1: (200, 60, 60), 2: (50, 150, 60), 3: (60, 90, 200), 4: (200, 150, 40), 5: (140, 60, 170), 6: (230, 110, 160)}
SEAT = [(220, 80, 80), (80, 180, 80), (80, 120, 220), (220, 180, 60)]
ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main")

def hue(word, v=0.75, s=0.55):
	return tuple(int(c * 255) for c in colorsys.hsv_to_rgb((zlib.crc32(word.encode()) % 360) / 360.0, s, v))

def shade(col, k):  # k > 0 lightens towards white, k < 0 darkens
	return tuple(int(c + (255 - c) * k) if k > 0 else int(c * (1 + k)) for c in col)

def png(w, h, col, label="", bottom=False):
	b = 2 if min(w, h) >= 12 else 1
	edge = bytes(shade(col, -0.45))
	rows = [bytearray(edge * w) if y < b or y >= h - b else bytearray(edge * b + bytes(col) * (w - 2 * b) + edge * b) for y in range(h)]
	words = label.upper().split()
	best = (0, [label.upper()])
	for lines in ([" ".join(words)], words):
		if lines and lines[0]:
			s = min((w - 2 * b - 2) // (6 * max(map(len, lines)) - 1), (h - 2 * b - 2) // (8 * len(lines) - 1), 2 if bottom else 6)
			best = max(best, (s, lines), key=lambda t: t[0])
	s, lines = best
	if s == 0 and label:
		s, lines = 1, [label.upper()[:max(1, (w - 2) // 6)]]
	ink = bytes((0, 0, 0) if sum(col) > 420 else (255, 255, 255))
	top = h - b - 2 - s * (8 * len(lines) - 1) if bottom else (h - s * (8 * len(lines) - 1)) // 2
	for li, line in enumerate(lines):
		x0 = (w - s * (6 * len(line) - 1)) // 2
		for ci, ch in enumerate(line):
			g = GLYPHS.get(ch, GLYPHS["-"])
			for gy in range(7):
				bits = int(g[gy * 2:gy * 2 + 2], 16)
				for gx in range(5):
					if bits & (16 >> gx):
						for yy in range(s):
							y, x = top + s * (li * 8 + gy) + yy, x0 + s * (ci * 6 + gx)
							if 0 <= y < h and 0 <= x and x + s <= w:
								rows[y][3 * x:3 * (x + s)] = ink * s
	raw = b"".join(b"\0" + bytes(r) for r in rows)
	chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
	return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")

PACKS = {}

def add(pack, name, w, h, col, label="", bottom=False):
	PACKS.setdefault(pack, {})[name.lower()] = (w, h, col, label, bottom)

def btn(pack, base, word, w, h, sufs=("", "2")):  # normal, pressed, disabled frames differ
	for i, suf in enumerate(sufs):
		add(pack, base + suf + ".png", w, h, (hue(word), hue(word, 0.95, 0.3), (120, 120, 120))[i], word)

def tile(pack, name, w, h, code):
	add(pack, name, w, h, SUIT[code // 10], str(code))

def build():
	S = "assets/scene.pkg"
	for n in ("common.jpg", "common2.jpg", "welcome.jpg", "splash.jpg", "login_bg.jpg", "accpwd_bg2.jpg", "opensession_bg.jpg", "opensession2_bg.jpg"):
		add(S, n, 640, 360, hue(n, 0.35), n.split(".")[0].replace("_", " "), True)
	for i in range(1, 5):
		add(S, "welcome_anim1_%d.jpg" % i, 230, 180, shade(hue("anim1"), i * 0.12), "ANIM1 %d" % i)
		add(S, "welcome_anim2_%d.jpg" % i, 160, 120, shade(hue("anim2"), i * 0.12), "ANIM2 %d" % i)
	btn(S, "welcome_loginbtn", "login", 280, 320)
	btn(S, "welcome_singlebtn", "single", 280, 320)
	for w in ("start", "record", "rank", "more"):
		btn(S, "single_%sbtn" % w, w, 218, 300)
	for w in ("server", "payment", "coin", "notice", "member", "rank"):
		btn(S, "select_%sbtn" % w, w, 255, 180)
	btn(S, "select_tapjoybtn", "tapjoy", 180, 60)
	for w in ("info", "role", "record", "service"):
		btn(S, "member_%sbtn" % w, w, 190, 220)
	btn(S, "member_gift", "gift", 190, 220)
	btn(S, "login_loginbtn", "login", 150, 75)
	btn(S, "login_registerbtn", "register", 200, 70)
	btn(S, "login_fgpwdbtn", "forgot pwd", 200, 70)
	btn(S, "login_savepwdbtn", "[ ] save pwd", 200, 70)
	btn(S, "login_savepwdcbtn", "[x] save pwd", 200, 70)
	btn(S, "login_fbbtn", "facebook", 300, 70)
	btn(S, "menubtn", "menu", 150, 95)
	btn(S, "backbtn", "back", 150, 95)
	for w in ("open", "auto"):
		btn(S, w + "btn", w, 160, 80)
	btn(S, "lobby_fbshare", "share", 160, 80)
	btn(S, "sendbtn", "send", 200, 80)
	btn(S, "opensession_openbtn", "open", 240, 90)
	for w in ("exit", "language", "musicoff", "musicon", "nickname", "notice", "option", "pretext", "rate", "rule", "service", "speed", "useragreement"):
		btn(S, "menu_" + w, {"musicoff": "music off", "musicon": "music on", "pretext": "quick chat", "useragreement": "user agreement"}.get(w, w), 96, 96)
	for w, word in (("webpayment", "web pay"), ("mycard", "mycard"), ("google", "google"), ("tapjoy", "tapjoy")):
		btn(S, "pay_" + w, word, 300, 150)
	for i in range(1, 13):
		btn(S, "payment_mycard%dbtn" % i, "mycard %d" % i, 220, 120)
	for i in range(1, 7):
		btn(S, "payment_purchase%dbtn" % i, "buy %d" % i, 240, 170, ("", "2", "3"))
	btn(S, "payment_close", "close", 64, 64)
	btn(S, "tapjoy", "tapjoy", 260, 160)
	btn(S, "vungle", "vungle", 260, 160)
	btn(S, "adcolony", "adcolony", 260, 160, ("", "2", "3"))
	btn(S, "watchad", "watch ad", 200, 80, ("", "2", "3"))
	for n, w, h, label in (("paymentbg", 320, 180, "payment"), ("infobg", 760, 90, ""), ("playerinfoframe", 420, 86, ""),
			("freepoint", 600, 80, "free points"), ("try", 120, 80, "try"), ("arrowup", 60, 60, "up"), ("pointer", 48, 48, "+"),
			("slidableviewindexnormal", 20, 20, ""), ("slidableviewindexcurrent", 20, 20, ""), ("full", 80, 40, "full"),
			("particle", 16, 16, ""), ("serverfull", 100, 50, "full"), ("winnertable", 720, 300, ""), ("wincard0", 64, 64, "wc0"), ("wincard1", 64, 64, "wc1")):
		add(S, n + ".png", w, h, hue(n, 0.45 if w > 300 else 0.7), label)
	for i in range(6):
		add(S, "logo%d.png" % i, 360, 100, shade(hue("logo"), i * 0.1), "logo %d" % i)
	for i in range(10):
		add(S, "load%d.png" % i, 120 * (i + 1), 30, hue("load"), "%d0%%" % (i + 1))
	for r in (1, 2, 4, 5, 6, 7, 8, 9, 10):
		add(S, "r%d_icons.png" % r, 64, 64, hue("role%d" % r), "r%d" % r)
		add(S, "r%d_icon.png" % r, 300, 400, hue("role%d" % r, 0.6), "role %d" % r)
	for i in range(21):
		add(S, "level%d.png" % i, 48, 48, shade((90, 60, 160), i / 30.0), "lv%d" % i)
		add("assets/userinfo.pkg", "level%d.png" % i, 48, 48, shade((90, 60, 160), i / 30.0), "lv%d" % i)
	for i in range(8):
		add(S, "chair%d.png" % i, 48, 48, hue("chair%d" % i), "%d" % i)
	for i in range(7):
		add(S, "table%d.png" % i, 160, 100, hue("table%d" % i, 0.5), "table %d" % i)
	V = "assets/server.pkg"
	for i in range(45):
		add(V, "g%02d.png" % i, 200, 150, hue("g%d" % i, 0.6), "server %02d" % i)
	add(V, "serverframe.png", 220, 60, (40, 40, 70))
	add(V, "serverinfo.png", 220, 50, (60, 60, 90))
	add(V, "serverfull.png", 100, 50, (170, 40, 40), "full")
	for i in range(4):
		for j in range(2):
			for k in range(18):
				add("assets/wall.pkg", "w%d%d%02d.png" % (i, j, k), (30, 26, 23, 26)[i], (40, 24, 32, 24)[i], ((40, 120, 80), (28, 90, 60))[j])
	C = "assets/cards.pkg"
	for i in range(4):
		for j in range(17):
			size = ((52, 74), (40, 30), (32, 44), (40, 30))[i]
			add(C, "hc%d00%02d.png" % (i, j), size[0], size[1], (30, 110, 70))
			if i:
				add(C, "hc%d01%02d.png" % (i, j), size[0], size[1], (20, 80, 110))
			for c in TILES:
				for p in ("assets/card%da.pkg" % i, "assets/card%db.pkg" % i)[c >= 31:]:
					tile(p, "hc%d%02d%02d.png" % (i, c, j), size[0], size[1], c)
		for c in range(61, 69):
			for k in range(8):
				tile("assets/card%db.pkg" % i, "f%d%02d%02d.png" % (i, c, k), (28, 38, 28, 38)[i], (38, 26, 38, 26)[i], c)
	for p in (C, "assets/card0a.pkg"):
		add(p, "listenfire.png", 56, 40, (250, 120, 30), "listen")
	for c in TILES:
		tile(C, "hcs%02d.png" % c, 56, 82, c)
		tile("assets/select.pkg", "select_%02d.png" % c, 40, 50, c)
		for g in range(1, 6):
			for r in range(16):
				tile("assets/ocean%d%s.pkg" % (g, "ab"[c >= 31]), "o%d%02d%02d.png" % (g, c, r), 26, 34, c)
		for i in range(4):
			tile("assets/wincard.pkg", "wc%d%d.png" % (i, c), (40, 40, 40, 40)[i], (56, 30, 56, 30)[i], c)
			tile("assets/wincard.pkg", "wf%d%d.png" % (i, c), (28, 38, 28, 38)[i], (38, 26, 38, 26)[i], c)
		for n in range(18):  # cardnum: suitNum 0..17, char from the tile code
			ch = str(c % 10 - 1) if c < 41 else "ESWN"[c % 10 - 1] if c < 51 else "GRW"[c % 10 - 1] if c < 61 else ""
			if ch:
				add("assets/cardnum.pkg", "%d_%s.png" % (n, ch), 12, 14, (250, 250, 235), ch)
	for n in ("wincard0", "wincard1"):
		add("assets/wincard.pkg", n + ".png", 64, 64, hue(n, 0.7), n[-3:])
	M = "assets/misc.pkg"
	for i in range(1, 4):
		add(M, "arrowself%d.png" % i, 60, 40, shade(SEAT[0], i * 0.15), "self")
		add(M, "arrowside%d.png" % i, 40, 60, shade(SEAT[1], i * 0.15), "side")
		add(M, "arrowup%d.png" % i, 60, 40, shade(SEAT[2], i * 0.15), "up")
	for i in range(4):
		add(M, "say%d.png" % i, 120, 60, shade(SEAT[i], 0.5))
		add(M, "winanim_a%d.png" % i, 120, 120, shade(hue("wina"), i * 0.15), "win a%d" % i)
		add(M, "winanim_b%d.png" % i, 120, 120, shade(hue("winb"), i * 0.15), "win b%d" % i)
	add(M, "putcardframe.png", 64, 88, (250, 220, 60))
	for i in (1, 2):
		add(M, "computerup%d.png" % i, 80, 40, ((90, 90, 200), (160, 160, 240))[i - 1], "cpu")
		add(M, "computerside%d.png" % i, 40, 80, ((90, 90, 200), (160, 160, 240))[i - 1], "cpu")
	add(M, "listenhand.png", 60, 60, (240, 200, 160), "hand")
	for i in range(1, 8):
		add(M, "listenfinger%d.png" % i, 40, 40, shade((240, 160, 120), i * 0.08), "%d" % i)
	P = "assets/wallpaper.pkg"
	for i in range(1, 11):
		add(P, "wallpaper%02d.jpg" % i, 480, 320, hue("wp%d" % i, 0.4, 0.6), "wallpaper %02d" % i, True)
	add(P, "adbg.jpg", 480, 320, (30, 30, 30), "ad", True)
	for i in range(3):
		add(P, "winnerbg%d.jpg" % i, 480, 320, ((120, 30, 30), (30, 30, 90), (60, 60, 60))[i], ("win", "lose", "draw")[i], True)
	for i in range(7):
		add(P, "battery%d.png" % i, 40, 20, ((60, 200, 60), (120, 200, 60), (200, 200, 60), (230, 140, 40), (220, 50, 50), (60, 160, 230), (128, 128, 128))[i], "%d" % i)
	U = "assets/userinfo.pkg"
	add(U, "userinfo_frameother.png", 240, 105, (30, 50, 70))
	add(U, "userinfo_frameself.png", 330, 36, (30, 60, 50))
	add(U, "userinfo_zhuangframe.png", 28, 28, (220, 60, 60))
	add(U, "userinfo_ipnear.png", 28, 24, (240, 200, 40), "ip")
	for i in range(10):
		add(U, "userinfo_num%d.png" % i, 14, 18, (250, 240, 200), "%d" % i)
	for i in range(2):
		add(U, "userinfo_sex%d.png" % i, 24, 24, ((70, 130, 230), (230, 100, 160))[i], "mf"[i])
	for i in range(6):
		add(U, "userinfo_signal%d.png" % i, 24, 20, shade((40, 160, 60), i * 0.12), "%d" % i)
	Z = "assets/zhimohuanim.pkg"
	for i in range(4):
		add(Z, "winbga%d.png" % i, 320, 213, shade((150, 40, 40), i * 0.1), "win a%d" % i, True)
		add(Z, "winbgb%d.png" % i, 320, 213, shade((40, 40, 150), i * 0.1), "win b%d" % i, True)
	for i in range(3):
		for en in ("", "_en"):
			add(Z, "zhimo%d%s.png" % (i, en), 100, 50, shade((230, 150, 30), i * 0.2), "zimo%s" % en.replace("_", " "))
			add(Z, "hu%d%s.png" % (i, en), 100, 50, shade((220, 50, 50), i * 0.2), "hu%s" % en.replace("_", " "))
	for i in range(1, 7):
		add("assets/dice.pkg", "dice%d.png" % i, 40, 40, (245, 245, 245), "%d" % i)
	for i in range(9):
		add("assets/dice.pkg", "diceanim%d.png" % i, 40, 40, shade((200, 200, 120), i * 0.05), "roll")
	T = "assets/timer.pkg"
	add(T, "timerframe1.png", 100, 104, (60, 60, 140))
	add(T, "timerframe2.png", 100, 104, (140, 60, 60))
	add(T, "countdown.png", 80, 80, (40, 40, 40))
	for i in range(1, 10):
		add(T, "timer%d.png" % i, 40, 50, (250, 230, 120), "%d" % i)
		add(T, "count%d.png" % i, 80, 80, (230, 90, 40), "%d" % i)
	L = "assets/select.pkg"
	for i in range(4):
		add(L, "select_framea%d.png" % i, 29, 150, shade((50, 70, 110), i * 0.15))
	add(L, "select_frameb.png", 10, 150, (40, 60, 100))
	add(L, "select_framec.png", 29, 150, (50, 70, 110))
	add(L, "select_eatbutton.png", 151, 64, hue("eat"))
	add(L, "select_gangbutton.png", 151, 85, hue("gang"))
	btn(L, "select_cancelbutton", "cancel", 60, 60, ("", "o"))
	R = "res/raw/misc.pkg"
	for w in ("zhimo", "hu", "listen", "gang", "pon", "eat", "cancel"):
		btn(R, "action_" + w, w, 100, 100, ("", "o"))
	add(R, "frame.png", 96, 110, (30, 30, 50))
	add(R, "nosignal.png", 200, 60, (170, 40, 40), "no signal")
	for w in ("flower_tag", "listen_tag", "actiontag_eat", "actiontag_pon", "actiontag_win", "actiontag_zhimo", "actiontag_gang",
			"actiontag_listen", "actiontag_lose", "actiontag_8flower", "actiontag_7get1"):
		add(R, w + ".png", 120, 50, hue(w), w.replace("actiontag_", "").replace("_tag", ""))
	add(R, "actionframe.png", 160, 80, (40, 40, 60))
	for i in range(4):
		add(R, "userinfo_home%d.png" % i, 30, 30, SEAT[i], "ESWN"[i])
	for n, col, label in (("userinfo_side", (150, 150, 150), "s"), ("userinfo_master", (240, 200, 40), "m"), ("userinfo_zhuang", (220, 60, 60), "z")):
		add(R, n + ".png", 30 if n == "userinfo_side" else 28, 30 if n == "userinfo_side" else 28, col, label)
	for i in range(1, 5):
		add(R, "big%d.png" % i, 160, 160, hue("res%d" % i), "%d" % i)
		add(R, "small%d.png" % i, 60, 60, hue("res%d" % i), "%d" % i)
	for n, w in (("bigwind", 160), ("bigju", 160), ("smallwind", 60), ("smallju", 60)):
		add(R, n + ".png", w, w, hue(n.lstrip("bigsmal")), n.lstrip("bigsmal"))
	for n in ("gameover_4wind", "gameover_4gong", "gameover_3winner", "gameover_9th", "gameover_4waiting"):
		add(R, n + ".png", 480, 100, hue(n, 0.5), n[9:])
	for n in ("si", "feng", "lian", "da", "gang", "he", "san", "jia", "hu", "jiu", "yao", "li", "zhi"):
		add(R, "w_%s.png" % n, 120, 120, (240, 230, 200), n)
	add(R, "draw.png", 300, 120, (90, 90, 90), "draw")
	add(R, "flower.png", 300, 120, SUIT[6], "flower")
	W = "res/raw/winner.pkg"
	for w in ("exit", "ready"):
		btn(W, "winner_button" + w, w, 160, 60, ("", "o", "d"))
	for n, w, h, label in (("winner_ready", 160, 60, "ready"), ("winner_win", 300, 120, "win"), ("winner_lose", 300, 120, "lose"),
			("winnertag", 180, 40, ""), ("winnertag_zhimo", 180, 40, "zimo"), ("winnertag_win", 180, 40, "win"), ("winnertag_lose", 180, 40, "lose"),
			("winnertable", 720, 300, ""), ("particle", 16, 16, "")):
		add(W, n + ".png", w, h, hue(n, 0.5 if w > 300 else 0.75), label)
	for i in range(1, 128):
		if i not in (0x41, 0x42, 0x49, 0x4a, 0x4b):
			add("res/raw/winstyle.pkg", "style%03d.png" % i, 160, 60, hue("style%d" % i), "style %d" % i)
	for role in (0, 1, 2, 4, 5, 6, 7, 8, 9, 10):  # r0.pkg (no role yet) gets the default layout's r1 names
		r = role or 1
		for v in range(2):
			for step in range(1, 9):
				for f in range(3 if step == 1 and r != 7 else 2):
					add("assets/r%d.pkg" % role, "r%d_%d%d%d.png" % (r, v, step, f), 100, 120, shade(hue("role%d" % r), f * 0.2 + v * 0.1), "r%d %d%d%d" % (r, v, step, f))

def write(path, entries):
	header = b"".join(("%s,%x\1" % (n, len(d))).encode() for n, d in entries)
	mark = ("%x\1%x\1" % (len(entries), len(header))).encode()
	assert len(mark) + len(header) <= 18000, path
	with open(os.path.join(ROOT, path), "wb") as out:
		out.write(mark + header + b"".join(d for n, d in entries))

if __name__ == "__main__":
	build()
	for path, names in sorted(PACKS.items()):
		write(path, [(n, png(*spec)) for n, spec in sorted(names.items())])
