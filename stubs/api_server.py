#!/usr/bin/env python3
"""Stand-in for the catalogue server that the app talks to (not the real server): a small working
replacement, Python 3 standard library only, that serves the mobile API of the project's GUIDE from a
JSON data file (default stubs/catalog.json) and the media in stubs/media/. It issues the link tokens
that api/resolve accepts, counts views, logs subscribers in and publishes an app version whose APK
(a stand-in of zeros) it makes when it starts. URLs in its answers are built from the Host header.

    python3 stubs/api_server.py [--data FILE] [--port N] [--require-login]
"""
import argparse, json, mimetypes, os, re, secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PLAYABLE = ("m3u8", "mp4")
PAGE_SIZE = 20


def image(base):
    """Every picture in an answer is the one placeholder in stubs/media/."""
    return base + "/media/poster.png"


def version(text):
    return tuple(int(n) for n in re.findall(r"\d+", text))


class Catalog:
    def __init__(self, path, require_login):
        with open(path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.movies, self.series = self.data["movies"], self.data["series"]
        self.require_login = require_login
        self.sessions = set()
        self.views = {}
        self.links = {}
        for item in self.movies + [e for s in self.series for e in self.episodes_of(s)]:
            for link in item.get("links", []):
                link["token"] = secrets.token_urlsafe(12)
                self.links[link["token"]] = link
        self.apk = b"PK\x03\x04" + bytes(1_200_000)

    @staticmethod
    def episodes_of(series):
        return [e for season in series["seasons"] for e in season["episodes"]]

    def playable(self, title):
        items = self.episodes_of(title) if "seasons" in title else [title]
        return any(l["type"] in PLAYABLE for item in items for l in item.get("links", []))

    # -------------------------------------------------------------- answers
    def title(self, t, base, with_links=False):
        out = {k: v for k, v in t.items() if k not in ("links", "seasons", "anime")}
        out.update(slug=re.sub(r"\W+", "-", t["title"].lower()).strip("-"), poster_url=image(base),
                   backdrop_url=image(base), cast=[dict(c, photo_url=image(base)) for c in t.get("cast", [])])
        if "seasons" in t:
            out.update(seasons_count=len(t["seasons"]), episodes_count=len(self.episodes_of(t)))
        if with_links:
            out["links"] = [self.link(l, base) for l in t.get("links", [])]
        return out

    @staticmethod
    def link(l, base):
        return dict({k: v for k, v in l.items() if k != "file"}, resolve=base + "/api/resolve")

    def episode(self, series, season, e, base):
        n = e["episode_number"]
        return dict({k: v for k, v in e.items() if k != "links"}, id=series["id"] * 1000 + season * 100 + n,
                    season_number=season, still_url=image(base),
                    links=[self.link(l, base) for l in e.get("links", [])])

    def featured(self, base):
        movies = [m for m in self.movies if self.playable(m)]
        series = [s for s in self.series if self.playable(s)]
        titles = lambda items: [self.title(t, base) for t in items]
        views = lambda m: self.views.get(("movie", m["id"]), 0)
        latest = movies[::-1]
        episodes = [dict(series_id=s["id"], title=s["title"], episode_title=e["title"],
                         code=f"T{season['season_number']}E{e['episode_number']}",
                         still_url=image(base), poster_url=image(base), backdrop_url=image(base),
                         is_anime=s.get("anime", False))
                    for s in series for season in s["seasons"] for e in season["episodes"]][::-1]
        return {"data": {
            "slider": titles(latest[:3]),
            "releases": titles(sorted(movies, key=lambda m: -m.get("year", 0))),
            "latest": titles(latest),
            "popular": titles(sorted((m for m in movies if views(m)), key=lambda m: -views(m))),
            "top_rated": titles(sorted(movies, key=lambda m: -m.get("rating", 0))),
            "series": titles(series[::-1]),
            "anime": titles([s for s in series if s.get("anime")]),
            "episodes": episodes[:10],
            "genres": sorted({g for t in self.movies + self.series for g in t.get("genres_array", [])}),
        }}

    def matches(self, items, genre, query):
        return [t for t in items if (not genre or genre in t.get("genres_array", []))
                and query.lower() in t["title"].lower()]

    def page(self, items, q, base):
        page = max(int(q.get("page", 1)), 1)
        found = self.matches(items, q.get("genero", ""), q.get("q", ""))
        return {"data": [self.title(t, base) for t in found[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]]}

    def series_detail(self, s, q, base):
        number = int(q.get("temporada", 0)) or (s["seasons"][0]["season_number"] if s["seasons"] else 0)
        season = next((x for x in s["seasons"] if x["season_number"] == number), {"episodes": []})
        out = self.title(s, base)
        out.update(seasons=[{"season_number": x["season_number"], "episodes": len(x["episodes"])}
                            for x in s["seasons"]],
                   current_season=number,
                   episodes=[self.episode(s, number, e, base) for e in season["episodes"]])
        return {"data": out}

    def search(self, query, base):
        if not query.strip():
            return {"data": []}
        return {"data": [dict(self.title(t, base), content_type=kind)
                         for kind, items in (("movie", self.movies), ("series", self.series))
                         for t in self.matches(items, "", query)]}

    def resolve(self, token, base):
        link = self.links.get(token)
        if link is None:
            return {"ok": False, "error": "Token inválido o expirado"}
        return {"ok": True, "url": base + "/media/" + link["file"], "type": link["type"]}

    def login(self, body):
        if not any(u["username"] == body.get("username") and u["password"] == body.get("password")
                   for u in self.data["subscribers"]):
            return 401, {"error": "Usuario o contraseña incorrectos"}
        token = secrets.token_hex(16)
        self.sessions.add(token)
        return 200, {"data": {"token": token}}

    def version(self, q, base):
        app, current = self.data["app"], version(q.get("current", "0"))
        return {"data": {"latest_version": app["latest_version"],
                         "has_update": current < version(app["latest_version"]),
                         "force_update": current < version(app.get("min_version", "0")),
                         "download_url": base + "/downloads/fennefen.apk",
                         "changelog": app.get("changelog", "")}}


class Handler(BaseHTTPRequestHandler):
    catalog = None

    def do_GET(self):
        self.route("GET")

    def do_POST(self):
        self.route("POST")

    def route(self, method):
        c, url = self.catalog, urlsplit(self.path)
        path = url.path.strip("/")
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        base = "http://" + self.headers.get("Host", "127.0.0.1")
        if path.startswith("media/"):
            return self.file(os.path.join(HERE, "media", path[len("media/"):]))
        if path == "downloads/fennefen.apk":
            return self.send(200, c.apk, "application/vnd.android.package-archive")
        if path == "api/resolve":
            return self.json(200, c.resolve(q.get("token", ""), base))
        name = path[len("api/v1/"):] if path.startswith("api/v1/") else None
        token = self.headers.get("Authorization", "")[len("Bearer "):]
        if c.require_login and name not in ("subscriber/login", "ping", "version") and token not in c.sessions:
            return self.json(401, {"error": "Inicia sesión para continuar"})
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        m = re.fullmatch(r"(movies|series)/(\d+)", name or "")
        if method == "GET" and m:
            items = c.movies if m[1] == "movies" else c.series
            t = next((t for t in items if t["id"] == int(m[2])), None)
            if t is None:
                return self.json(404, {"error": "No encontrado"})
            return self.json(200, {"data": c.title(t, base, True)} if m[1] == "movies"
                             else c.series_detail(t, q, base))
        if (method, name) == ("GET", "featured"):
            return self.json(200, c.featured(base))
        if method == "GET" and name in ("movies", "series"):
            return self.json(200, c.page(c.movies if name == "movies" else c.series, q, base))
        if (method, name) == ("GET", "search"):
            return self.json(200, c.search(q.get("q", ""), base))
        if (method, name) == ("POST", "view-log"):
            key = (body.get("type"), body.get("id"))
            c.views[key] = c.views.get(key, 0) + 1
            return self.json(200, {"ok": True})
        if (method, name) == ("GET", "ping"):
            return self.json(200, {"ok": True})
        if (method, name) == ("GET", "config"):
            return self.json(200, {"data": dict(c.data.get("config", {}), require_login=c.require_login)})
        if (method, name) == ("POST", "subscriber/login"):
            return self.json(*c.login(body))
        if (method, name) == ("GET", "version"):
            return self.json(200, c.version(q, base))
        self.json(404, {"error": "No encontrado"})

    def file(self, path):
        if not os.path.isfile(path):
            return self.json(404, {"error": "No encontrado"})
        with open(path, "rb") as f:
            self.send(200, f.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")

    def json(self, status, payload):
        self.send(status, json.dumps(payload, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def send(self, status, data, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


def main():
    p = argparse.ArgumentParser(description="Stand-in for the catalogue server.")
    p.add_argument("--data", default=os.path.join(HERE, "catalog.json"))
    p.add_argument("--port", type=int, default=8080, help="0 = any free port")
    p.add_argument("--require-login", action="store_true")
    args = p.parse_args()
    Handler.catalog = Catalog(args.data, args.require_login)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"port {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
