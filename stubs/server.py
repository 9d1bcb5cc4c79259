# Stand-in, on this machine, for the app's backgrounds server and the Flickr photo search API.
# Usage: python3 stubs/server.py [PORT]   (listens on 127.0.0.1, default port 8089)
#   POST /backgrounds  {"action":"getBackgroundImageUrls"} -> URLs of the images in server_files/backgrounds/
#   GET  /services/rest/?method=flickr.photos.search&text=..  -> images of server_files/photos/ whose names hold text
#   GET  /files/<folder>/<name>  -> the image file
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'server_files')
TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg'}


def images(folder):
    return sorted(n for n in os.listdir(os.path.join(ROOT, folder)) if os.path.splitext(n)[1].lower() in TYPES)


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype='application/json'):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode())

    def url(self, folder, name):
        return 'http://%s/files/%s/%s' % (self.headers.get('Host'), folder, name)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            action = json.loads(body or b'{}').get('action')
        except ValueError:
            action = None
        if urlparse(self.path).path.rstrip('/') != '/backgrounds' or action != 'getBackgroundImageUrls':
            return self.send(404, b'not found', 'text/plain')
        self.send_json({'response': {'backgrounds': [self.url('backgrounds', n) for n in images('backgrounds')]}})

    def do_GET(self):
        u = urlparse(self.path)
        q = parse_qs(u.query)
        if u.path.rstrip('/') == '/services/rest' and q.get('method') == ['flickr.photos.search']:
            text = q.get('text', [''])[0].lower()
            hits = [n for n in images('photos') if text and text in n.lower()]
            photo = [{'id': str(i + 1), 'title': os.path.splitext(n)[0], 'url_m': self.url('photos', n)}
                     for i, n in enumerate(hits)]
            return self.send_json({'photos': {'page': 1, 'pages': 1, 'perpage': len(photo), 'total': len(photo),
                                              'photo': photo}, 'stat': 'ok'})
        parts = u.path.split('/')
        if len(parts) == 4 and parts[1] == 'files' and parts[2] in ('backgrounds', 'photos') \
                and parts[3] in images(parts[2]):
            with open(os.path.join(ROOT, parts[2], parts[3]), 'rb') as f:
                return self.send(200, f.read(), TYPES[os.path.splitext(parts[3])[1].lower()])
        self.send(404, b'not found', 'text/plain')


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('serving on %d' % port, flush=True)
    server.serve_forever()
