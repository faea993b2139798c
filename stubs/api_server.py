#!/usr/bin/env python3
"""Stand-in for the loan app's API server (see README). Logins, applications and repayments live in memory."""
import json, os, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
data = json.load(open(sys.argv[2] if len(sys.argv) > 2 else os.path.dirname(__file__) + "/api_data.json", encoding="utf-8"))
tokens, last_id = {}, [1000]


def answer(path, form, member):
    if path == "Member/Login":
        m = data["members"].get(form.get("phone"))
        if not m or m["password"] != form.get("password"):
            return 0, "手机号或密码错误"
        token = secrets.token_hex(16)
        tokens[token] = m
        return 1, {"Token": token}
    if path == "Load/getLoanInfo":
        lacks = lambda p: set(p["CertIDS"].split(",")) - set(member.get("certs", [])) - {""}
        return 1, [dict(p, Status=2 if member is None else 1 if lacks(p) else 0) for p in data["products"]]
    if member is None:
        return 0, "请先登录"
    application = member.get("application")
    if path == "Member/MemberInfo":
        return 1, {"Status": member.get("unread", 0)}
    if path == "Cert/CertStatus":
        return 1, {"TrueName": member.get("TrueName", 1)}
    if path == "Loan/applyLoanStatus":
        return 1, application or {"Status": 0}
    if path == "Loan/applyLoan" and not application:
        last_id[0] += 1
        member["application"] = {"Status": 1, "ApplyID": last_id[0], "Money": int(form["money"])}
        return 1, member["application"]
    if path == "Loan/Repayment" and application and application["Status"] == 3 and str(application["ApplyID"]) == form.get("loanid"):
        member["application"] = None
        return 1, None
    return 0, "操作失败"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        page = data["pages"].get(self.path[6:]) if self.path.startswith("/page/") else None
        self.send_response(200 if page else 404)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.end_headers()
        self.wfile.write((page or "").encode())

    def do_POST(self):
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(int(self.headers["Content-Length"] or 0)).decode()).items()}
        result, value = answer(self.path[1:], form, tokens.get(self.headers["token"]))
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps({"result": result, "msg": value if result == 0 else "成功", "data": value if result else None}).encode())


server = HTTPServer(("127.0.0.1", port), Handler)
print("listening on", port, flush=True)
server.serve_forever()
